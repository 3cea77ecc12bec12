/*
 * Sets up the mod at startup. It reads the config and logs each body part's configured health,
 * registers status effects, items and damage handlers, then wires up server-side healing. A
 * client-to-server payload carries a body-part index plus a heal amount and duration. It is
 * checked against the items the player holds, turned into a timed heal on the player's body-part
 * health component, and synced back. An end-of-tick hook calls that component's tick for every
 * listed player, which is where its per-tick work runs.
 */
package net.jalvitro.locational_health;

import net.jalvitro.locational_health.bodypart.BodyPart;
import net.jalvitro.locational_health.component.BodyPartHealthComponent;
import net.jalvitro.locational_health.component.ModComponents;
import net.jalvitro.locational_health.config.ModConfig;
import net.jalvitro.locational_health.effect.ModStatusEffects;
import net.jalvitro.locational_health.event.DamageEvents;
import net.jalvitro.locational_health.item.BandageItem;
import net.jalvitro.locational_health.item.BandageWrapItem;
import net.jalvitro.locational_health.item.ModItems;
import net.jalvitro.locational_health.item.PlasterItem;
import net.jalvitro.locational_health.network.HealBodyPartPayload;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocationalHealth implements ModInitializer {
	public static final String MOD_ID = "locational-health";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		LOGGER.info("Initializing Locational Health Mod");

		// Load config
		LOGGER.info("Loading configuration...");
		ModConfig config = ModConfig.getInstance();
		LOGGER.info("Config loaded - Arrows target head: {}, Drowning targets vitals: {}, Show detailed HUD: {}",
				config.arrowsTargetHead, config.drowningTargetsVitals, config.showDetailedHud);

		// Log body part health configuration
		LOGGER.info("Body Part Health Configuration:");
		for (BodyPart part : BodyPart.values()) {
			float health = config.getBodyPartHealth(part);
			// Hearts are half the HP value; a part configured at 8 HP logs as 4.0 hearts.
			LOGGER.info("  {}: {} HP ({} hearts)", part.getDisplayName(), health, health / 2);
		}

		// Register status effects
		LOGGER.info("Registering status effects...");
		ModStatusEffects.registerStatusEffects();

		// Register items
		LOGGER.info("Registering items...");
		ModItems.registerModItems();

		// Register event handlers
		LOGGER.info("Registering damage handlers...");
		DamageEvents.register();

		// Register network handlers
		LOGGER.info("Registering network handlers...");
		// The codec is registered for the client-to-server direction so that packets with
		// HealBodyPartPayload.ID can be decoded before the receiver below handles them.
		PayloadTypeRegistry.playC2S().register(HealBodyPartPayload.ID, HealBodyPartPayload.CODEC);
		ServerPlayNetworking.registerGlobalReceiver(HealBodyPartPayload.ID, (payload, context) -> {
			// The work is handed to the server's executor, so the component and the inventory are
			// touched on the server thread and not on the networking thread.
			context.server().execute(() -> {
				class_3222 player = context.player();
				BodyPart[] parts = BodyPart.values();
				int partIndex = payload.bodyPartIndex();
				// The index comes from the packet, so any value outside BodyPart.values() is
				// dropped without effect; for example, -1 returns here.
				if (partIndex < 0 || partIndex >= parts.length) {
					return;
				}
				BodyPart part = parts[partIndex];
				BodyPartHealthComponent component = ModComponents.getBodyPartHealth(player);

				// The heal is taken only as a healing item in hand gives it, main hand first
				class_1268 hand = heals(player.method_5998(class_1268.field_5808).method_7909(), payload) ? class_1268.field_5808
						: heals(player.method_5998(class_1268.field_5810).method_7909(), payload) ? class_1268.field_5810 : null;
				// Neither held item's class matches the requested amount and duration, so nothing
				// heals and nothing is consumed.
				if (hand == null) {
					return;
				}

				// Only start healing if the body part isn't already at full health
				if (component.getHealth(part) < component.getMaxHealth(part)) {
					// The item is consumed only inside this branch, so a request for a part
					// already at full health leaves the stack untouched.
					component.startHealing(part, payload.healAmount(), payload.healDuration());

					// Consume one of the healing item
					if (!player.method_68878()) {
						// Shrinks the stack in the same hand that matched, so an off-hand item is
						// used when the main-hand item did not match.
						player.method_5998(hand).method_7934(1);
					}

					// Sync to client immediately
					ModComponents.BODY_PART_HEALTH.sync(player);
				}
			});
		});

		// Register tick handler
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			// Runs once per server tick for every player in the method_14571 list, so timed heals
			// progress only while the server ticks.
			for (class_3222 player : server.method_3760().method_14571()) {
				ModComponents.getBodyPartHealth(player).tick(player);
			}
		});

		LOGGER.info("Locational Health Mod initialized successfully");
	}

	/** Whether the item is a healing item whose screen asks for the payload's amount and duration. */
	private static boolean heals(class_1792 item, HealBodyPartPayload payload) {
		// Accepts a payload only when its amount and duration equal the constants of the held
		// item's own class. A held BandageItem sent with PlasterItem's numbers returns false,
		// unless those two constant sets happen to be equal.
		return item instanceof BandageItem && payload.healAmount() == BandageItem.HEAL_AMOUNT && payload.healDuration() == BandageItem.HEAL_DURATION
				|| item instanceof PlasterItem && payload.healAmount() == PlasterItem.HEAL_AMOUNT && payload.healDuration() == PlasterItem.HEAL_DURATION
				|| item instanceof BandageWrapItem && payload.healAmount() == BandageWrapItem.HEAL_AMOUNT && payload.healDuration() == BandageWrapItem.HEAL_DURATION;
	}
}
