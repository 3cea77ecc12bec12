package net.jalvitro.locational_health.damage;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.jalvitro.locational_health.LocationalHealth;
import net.jalvitro.locational_health.armor.ArmorHandler;
import net.jalvitro.locational_health.bodypart.BodyPart;
import net.jalvitro.locational_health.component.BodyPartHealthComponent;
import net.jalvitro.locational_health.component.ModComponents;
import net.jalvitro.locational_health.config.ModConfig;
import net.jalvitro.locational_health.effect.ModStatusEffects;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1657;
import net.minecraft.class_1676;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_8111;

/**
 * Maps incoming damage to a body part and spends it across parts along an overflow chain. It
 * reports whether a vital part reached the death threshold, and keeps limb status effects in step
 * with part health.
 */
public class DamageHandler {

    // Track recent processing locks to prevent duplicate damage calls
    // Key: player UUID, Value: lock holding the tick and an is-processing flag
    private static final Map<UUID, ProcessingLock> processingLocks = new HashMap<>();

    /**
     * Marks that a player's damage is being handled within one tick. Another call in the same tick
     * while the flag is set is dropped.
     */
    private static class ProcessingLock {
        long tick;
        boolean processing;

        ProcessingLock(long tick) {
            this.tick = tick;
            this.processing = true;
        }
    }

    /**
     * Rules are checked in a fixed order: poison or wither (random part), arrows or projectiles
     * (head), drowning (head or chest), falls (lowest unbroken part), then hit position. A source
     * matching an earlier rule never reaches a later one.
     */
    public static BodyPart determineBodyPart(class_1657 player, class_1282 source, class_243 hitPos) {
        ModConfig config = ModConfig.getInstance();

        // Check if this is poison or wither damage - these should target RANDOM body parts!
        boolean isPoisonOrWither = source.method_49708(class_8111.field_42349) ||
                source.method_5525().contains("poison") ||
                source.method_5525().contains("wither");

        if (isPoisonOrWither) {
            // Poison and wither target random body parts for a true DOT effect
            BodyPart[] allParts = BodyPart.values();
            BodyPart randomPart = allParts[new Random().nextInt(allParts.length)];
            LocationalHealth.LOGGER.info("Poison/Wither damage targeting random part: {}", randomPart.getDisplayName());
            return randomPart;
        }

        // If arrows always target head (configurable)
        if (config.arrowsTargetHead && (source.method_49708(class_8111.field_42321) ||
                source.method_49708(class_8111.field_42322) ||
                source.method_5526() instanceof class_1676)) {
            return BodyPart.HEAD;
        }

        // Drowning targets vital areas (configurable)
        if (config.drowningTargetsVitals && source.method_49708(class_8111.field_42342)) {
            // Random between head and chest
            return Math.random() < 0.5 ? BodyPart.HEAD : BodyPart.CHEST;
        }

        // Fall damage targets legs/feet - but check if already destroyed to overflow up
        if (source.method_49708(class_8111.field_42345)) {
            BodyPartHealthComponent component = ModComponents.getBodyPartHealth(player);

            // Try feet first, then legs, then chest
            if (!component.isBroken(BodyPart.LEFT_FOOT)) {
                return BodyPart.LEFT_FOOT;
            }
            if (!component.isBroken(BodyPart.RIGHT_FOOT)) {
                return BodyPart.RIGHT_FOOT;
            }
            if (!component.isBroken(BodyPart.LEFT_LEG)) {
                return BodyPart.LEFT_LEG;
            }
            if (!component.isBroken(BodyPart.RIGHT_LEG)) {
                return BodyPart.RIGHT_LEG;
            }
            // Everything below chest is gone, fall damage goes to chest
            return BodyPart.CHEST;
        }

        // Position-based hit detection
        if (hitPos == null) {
            return BodyPart.CHEST; // Default
        }

        // The thresholds below are offsets in blocks above the player's position. For example, a
        // hit at 1.5 is head, 1.0 is chest or arm, 0.5 is leg, and 0.2 is foot.
        class_243 playerPos = player.method_73189();
        double relativeY = hitPos.field_1351 - playerPos.field_1351;

        // Calculate horizontal offset from center
        double relativeX = hitPos.field_1352 - playerPos.field_1352;
        double relativeZ = hitPos.field_1350 - playerPos.field_1350;

        // Get player's facing direction
        class_243 lookVec = player.method_5720();

        // Calculate if hit was on left or right side (perpendicular to look direction)
        // Cross product to determine side
        double cross = lookVec.field_1352 * relativeZ - lookVec.field_1350 * relativeX;
        boolean isLeft = cross > 0;

        if (relativeY > 1.4) {
            return BodyPart.HEAD;
        } else if (relativeY > 0.9) {
            // Check if hit is on arm (farther from center) or chest
            double distanceFromCenter = Math.sqrt(relativeX * relativeX + relativeZ * relativeZ);

            // Horizontal distance from the centre separates arm hits from chest hits. For example,
            // an offset of (0.15, 0.15) gives about 0.21, so the hit counts as an arm.
            if (distanceFromCenter > 0.2) {
                LocationalHealth.LOGGER.info("Hit at distance {} from center - targeting ARM", distanceFromCenter);
                return isLeft ? BodyPart.LEFT_ARM : BodyPart.RIGHT_ARM;
            } else {
                LocationalHealth.LOGGER.info("Hit at distance {} from center - targeting CHEST", distanceFromCenter);
                return BodyPart.CHEST;
            }
        } else if (relativeY > 0.3) {
            return isLeft ? BodyPart.LEFT_LEG : BodyPart.RIGHT_LEG;
        } else {
            return isLeft ? BodyPart.LEFT_FOOT : BodyPart.RIGHT_FOOT;
        }
    }

    /**
     * Returns true when the hit should kill the player. The same player is never processed twice
     * within one tick while a call is still active, and such a second call returns false. The lock
     * is cleared in the finally block, so an exception does not leave the player locked.
     */
    public static boolean applyDamage(class_1657 player, class_1282 source, float amount, class_243 hitPos) {
        if (!(player instanceof class_3222 serverPlayer)) {
            return false;
        }

        // Prevent duplicate damage processing - check if already being processed
        UUID playerId = serverPlayer.method_5667();
        long currentTick = serverPlayer.method_51469().method_75260();

        ProcessingLock lock = processingLocks.get(playerId);
        if (lock != null && lock.tick == currentTick && lock.processing) {
            LocationalHealth.LOGGER.info("Skipping duplicate damage call for player {} in tick {}",
                    serverPlayer.method_5477().getString(), currentTick);
            return false;
        }

        // Mark as processing
        processingLocks.put(playerId, new ProcessingLock(currentTick));

        // Clean up old locks periodically (every 20 ticks)
        if (currentTick % 20 == 0) {
            processingLocks.entrySet().removeIf(entry ->
                    currentTick - entry.getValue().tick > 20);
        }

        try {
            BodyPartHealthComponent component = ModComponents.getBodyPartHealth(serverPlayer);
            BodyPart targetPart = determineBodyPart(serverPlayer, source, hitPos);

            // Check if already dead before applying any damage
            if (component.isVitalPartDestroyed()) {
                LocationalHealth.LOGGER.info("Player already has destroyed vital organ - applying death");
                // Already dead
                return true;
            }

            // Store original damage for armor calculations
            float originalDamage = amount;

            // Apply armor reduction
            amount = ArmorHandler.applyArmorReduction(serverPlayer, targetPart, source, amount);

            // Apply enchantment modifiers (protection, fire protection, etc.)
            amount = ArmorHandler.applyEnchantmentReduction(serverPlayer, targetPart, source, amount);

            // Validate damage amount
            if (Float.isNaN(amount) || Float.isInfinite(amount)) {
                LocationalHealth.LOGGER.error("Invalid damage value (NaN/Infinite) detected! Original: {}, Reduced: {}", originalDamage, amount);
                amount = 0; // Prevent damage if calculation resulted in invalid value
            }

            // Clamp damage to reasonable values
            amount = Math.max(0, amount);

            LocationalHealth.LOGGER.info("Applying {} damage (reduced from {}) to {} (current: {})",
                    amount, originalDamage, targetPart.getDisplayName(),
                    component.getHealth(targetPart));

            // Apply damage with overflow system
            boolean vitalOrganDestroyed = applyDamageWithOverflow(component, targetPart, amount, source);

            // Damage armor based on body part hit
            ArmorHandler.damageArmor(serverPlayer, targetPart, source, originalDamage, amount);

            // Sync runs after both the health change and the armor wear, so clients receive the
            // final state once.
            ModComponents.BODY_PART_HEALTH.sync(serverPlayer);

            // Check for death EITHER from explicit return OR from vital organ destruction
            if (vitalOrganDestroyed) {
                LocationalHealth.LOGGER.info("Player died from vital organ destruction");
                return true;
            }

            // Edge case: If we got here but vital organ is actually destroyed, apply death anyway
            if (component.isVitalPartDestroyed()) {
                LocationalHealth.LOGGER.info("Vital organ destroyed during damage application - applying death");
                return true;
            }

            // Normal death system can handle non-vital parts
            return false;
        } finally {
            // Mark processing as complete
            ProcessingLock currentLock = processingLocks.get(playerId);
            if (currentLock != null && currentLock.tick == currentTick) {
                currentLock.processing = false;
            }
        }
    }

    /**
     * Spends damage on the target part and passes the excess along the adjacent chain (foot to
     * leg, leg or arm to chest, chest to head). Returns true as soon as a vital part falls to 1 HP
     * or lower.
     */
    private static boolean applyDamageWithOverflow(
            BodyPartHealthComponent component,
            BodyPart targetPart,
            float amount,
            class_1282 source
    ) {
        return applyDamageWithOverflowInternal(component, targetPart, amount, source, 0);
    }

    private static boolean applyDamageWithOverflowInternal(
            BodyPartHealthComponent component,
            BodyPart targetPart,
            float amount,
            class_1282 source,
            int depth
    ) {
        // Prevent stack overflow from infinite recursion
        if (depth > 16) {
            LocationalHealth.LOGGER.warn("[OVERFLOW] Max recursion depth reached, absorbing {} damage to prevent stack overflow", amount);
            return false;
        }

        // Safety: Reject invalid damage values
        if (Float.isNaN(amount) || Float.isInfinite(amount) || amount < 0) {
            LocationalHealth.LOGGER.error("[OVERFLOW] Invalid damage value detected: {}, aborting", amount);
            return false;
        }

        float currentHealth = component.getHealth(targetPart);

        // CRITICAL: If this is a vital organ already at or below 1 HP, it's dead
        if (targetPart.isVital() && currentHealth <= 1.0f) {
            LocationalHealth.LOGGER.info("[DEATH] VITAL ORGAN {} already at 1 HP or below! ({} HP)", targetPart.getDisplayName(), currentHealth);
            return true; // Death!
        }

        // Handle poison/wither minimum health
        boolean isPoisonOrWither = source.method_49708(class_8111.field_42349) ||
                source.method_5525().contains("poison") ||
                source.method_5525().contains("wither");

        float minVitalHealth = 2.0f; // Minimum is 2, the lowest whole HP above the 1 HP death threshold
        float epsilon = 0.001f; // Floating point tolerance

        // Lowest health this part may be reduced to
        float minimumHealth = 0;

        // If this is poison/wither and it's a vital organ, enforce 2 HP minimum
        if (isPoisonOrWither && targetPart.isVital()) {
            minimumHealth = minVitalHealth;
        }

        LocationalHealth.LOGGER.info("[OVERFLOW] Depth:{}, Part: {}, Current: {}, MinAllowed: {}, Damage: {}, IsPoison: {}",
                depth, targetPart.getDisplayName(), currentHealth, minimumHealth, amount, isPoisonOrWither);

        // Check if this part is at or below the minimum (with floating point tolerance)
        if (currentHealth < minimumHealth + epsilon) {
            LocationalHealth.LOGGER.info("[OVERFLOW] {} at minimum, attempting to overflow {} damage", targetPart.getDisplayName(), amount);

            // CRITICAL: If this is a vital organ at 1 HP or below, it's DEAD
            if (targetPart.isVital() && currentHealth <= 1.0f) {
                LocationalHealth.LOGGER.info("[DEATH] VITAL ORGAN {} at 1 HP or below!", targetPart.getDisplayName());
                return true; // Death!
            }

            // First try adjacent parts (normal chain)
            BodyPart adjacentPart = getAdjacentBodyPart(targetPart);

            if (adjacentPart != null) {
                // Send overflow to adjacent part
                LocationalHealth.LOGGER.info("[OVERFLOW] Sending {} damage from {} -> {}", amount, targetPart.getDisplayName(), adjacentPart.getDisplayName());
                return applyDamageWithOverflowInternal(component, adjacentPart, amount, source, depth + 1);
            } else {
                // No adjacent part - check if ANY part can still take damage
                BodyPart anyDamageablePart = findAnyDamageablePart(component, source);

                if (anyDamageablePart != null) {
                    // Redirect overflow to whatever part is still healthy
                    LocationalHealth.LOGGER.info("[OVERFLOW] Normal chain exhausted, redirecting {} damage from {} -> {}",
                            amount, targetPart.getDisplayName(), anyDamageablePart.getDisplayName());
                    return applyDamageWithOverflowInternal(component, anyDamageablePart, amount, source, depth + 1);
                } else {
                    // Everything is actually destroyed somehow
                    LocationalHealth.LOGGER.info("[OVERFLOW] No damageable parts found, {} damage absorbed", amount);
                    return false;
                }
            }
        }

        // Apply damage to this part
        // Calculate max damage we can apply (current health minus the minimum we must reserve)
        float damageCapacity = currentHealth - minimumHealth;

        if (amount <= damageCapacity + epsilon) {
            // Can absorb all damage
            float newHealth = Math.max(minimumHealth, currentHealth - amount);
            component.setHealth(targetPart, newHealth);
            LocationalHealth.LOGGER.info("[DAMAGE] {} absorbed {} damage -> {} HP", targetPart.getDisplayName(), amount, newHealth);

            // Check if vital organ destroyed
            if (targetPart.isVital() && newHealth <= 1.0f) {
                LocationalHealth.LOGGER.info("[DEATH] VITAL ORGAN {} destroyed!", targetPart.getDisplayName());
                return true; // Death!
            }

            return false;
        } else {
            // Damage overflow - reduce to minimum and send rest to adjacent
            float overflow = amount - damageCapacity;
            component.setHealth(targetPart, minimumHealth);
            LocationalHealth.LOGGER.info("[OVERFLOW] {} -> {} HP (minimum), {} damage overflowing", targetPart.getDisplayName(), minimumHealth, overflow);

            // Check if vital organ destroyed
            if (targetPart.isVital() && minimumHealth <= 1.0f) {
                LocationalHealth.LOGGER.info("[DEATH] VITAL ORGAN {} destroyed!", targetPart.getDisplayName());
                return true; // Death!
            }

            // Try adjacent parts first (normal chain)
            BodyPart adjacentPart = getAdjacentBodyPart(targetPart);
            if (adjacentPart != null) {
                LocationalHealth.LOGGER.info("[OVERFLOW] Sending {} overflow from {} -> {}", overflow, targetPart.getDisplayName(), adjacentPart.getDisplayName());
                return applyDamageWithOverflowInternal(component, adjacentPart, overflow, source, depth + 1);
            } else {
                // No adjacent part - redirect to any part that can still take damage
                BodyPart anyDamageablePart = findAnyDamageablePart(component, source);
                if (anyDamageablePart != null) {
                    LocationalHealth.LOGGER.info("[OVERFLOW] Normal chain exhausted, redirecting {} overflow from {} -> {}",
                            overflow, targetPart.getDisplayName(), anyDamageablePart.getDisplayName());
                    return applyDamageWithOverflowInternal(component, anyDamageablePart, overflow, source, depth + 1);
                } else {
                    // Nothing left to damage
                    LocationalHealth.LOGGER.info("[OVERFLOW] No damageable parts, {} overflow absorbed", overflow);
                    return false;
                }
            }
        }
    }

    /**
     * Gets the next part in the overflow chain when the current part is destroyed.
     */
    private static BodyPart getAdjacentBodyPart(BodyPart part) {
        return switch (part) {
            case LEFT_FOOT -> BodyPart.LEFT_LEG;
            case RIGHT_FOOT -> BodyPart.RIGHT_LEG;
            case LEFT_LEG -> BodyPart.CHEST;
            case RIGHT_LEG -> BodyPart.CHEST;
            case LEFT_ARM -> BodyPart.CHEST;
            case RIGHT_ARM -> BodyPart.CHEST;
            case CHEST -> BodyPart.HEAD;
            case HEAD -> null;
        };
    }

    /**
     * Finds any body part that can still take damage (for redirect system).
     * This is used when the normal overflow chain terminates.
     *
     * Priority order:
     * 1. Non-vital parts (arms/legs) - less critical
     * 2. Vital organs - for poison only while above 2 HP
     */
    private static BodyPart findAnyDamageablePart(BodyPartHealthComponent component, class_1282 source) {
        boolean isPoisonDamage = source.method_5525().contains("poison");
        float epsilon = 0.001f;
        float minVitalHealth = 2.0f; // Vitals stop at 2 HP for poison

        // PRIORITY 1: Non-vital parts (arms/legs) - check these first!
        // This prevents all the damage from going to vitals when arms/legs still have health
        for (BodyPart part : BodyPart.values()) {
            if (!part.isVital()) {
                float health = component.getHealth(part);
                if (health > epsilon) {
                    return part;
                }
            }
        }

        // PRIORITY 2: Vital organs - poison only if they're above 2 HP
        for (BodyPart part : BodyPart.values()) {
            if (part.isVital()) {
                float health = component.getHealth(part);
                if (isPoisonDamage) {
                    // Poison can still damage if vital is above 2 HP
                    if (health > minVitalHealth + epsilon) {
                        return part;
                    }
                } else {
                    // Normal damage can damage any vital above 0
                    if (health > epsilon) {
                        return part;
                    }
                }
            }
        }

        // Nothing can be damaged
        return null;
    }

    /**
     * Checks if poison/wither damage can still affect the player.
     * Returns true if any limb has health remaining (above epsilon),
     * or if any vital organ is still above minimum poison threshold.
     */
    public static boolean canPoisonStillDamage(class_1657 player) {
        if (!(player instanceof class_3222)) {
            return true; // Default to allowing poison on non-server players
        }

        BodyPartHealthComponent component = ModComponents.getBodyPartHealth(player);
        float epsilon = 0.001f;
        float minVitalHealth = 2.0f;

        // CHECK PRIORITY 1: Non-vital parts (arms/legs) - if any has health, poison can damage
        for (BodyPart part : BodyPart.values()) {
            if (!part.isVital() && component.getHealth(part) > epsilon) {
                return true;
            }
        }

        // CHECK PRIORITY 2: Vital organs - if any is above minimum poison threshold, can damage
        for (BodyPart part : BodyPart.values()) {
            if (part.isVital() && component.getHealth(part) > minVitalHealth + epsilon) {
                return true;
            }
        }

        // Nothing can be damaged by poison anymore
        return false;
    }

    public static void applyStatusEffects(class_1657 player) {
        if (!(player instanceof class_3222)) {
            return;
        }

        BodyPartHealthComponent component = ModComponents.getBodyPartHealth(player);

        // CHECK FOR REVITALIZED EFFECT - Remove all negative effects if active
        boolean hasRevitalized = player.method_6059(ModStatusEffects.REVITALIZED);
        if (hasRevitalized) {
            // Remove all mod-applied negative effects during Revitalized
            if (player.method_6059(class_1294.field_5911)) {
                player.method_6016(class_1294.field_5911);
            }
            if (player.method_6059(class_1294.field_5909)) {
                player.method_6016(class_1294.field_5909);
            }
            if (player.method_6059(class_1294.field_5919)) {
                player.method_6016(class_1294.field_5919);
            }
            if (player.method_6059(class_1294.field_5916)) {
                player.method_6016(class_1294.field_5916);
            }
            return; // Skip all status effect applications during Revitalized
        }

        // ARMS: count broken arms for weakness scaling
        int brokenArms = 0;
        if (component.isBroken(BodyPart.LEFT_ARM)) brokenArms++;
        if (component.isBroken(BodyPart.RIGHT_ARM)) brokenArms++;

        if (brokenArms > 0) {
            class_1293 currentWeakness = player.method_6112(class_1294.field_5911);
            // One broken arm gives amplifier 0 and two give amplifier 1. The effect is reapplied
            // only when the level differs, which avoids resending it every call.
            int desiredLevel = brokenArms - 1;
            if (currentWeakness == null || currentWeakness.method_5578() != desiredLevel) {
                player.method_6092(new class_1293(class_1294.field_5911, -1, desiredLevel, false, false, true));
            }
        } else {
            if (player.method_6059(class_1294.field_5911)) {
                player.method_6016(class_1294.field_5911);
            }
        }

        // LEGS/FEET: count broken lower limbs for slowness scaling
        int brokenLowerLimbs = 0;
        if (component.isBroken(BodyPart.LEFT_FOOT)) brokenLowerLimbs++;
        if (component.isBroken(BodyPart.RIGHT_FOOT)) brokenLowerLimbs++;
        if (component.isBroken(BodyPart.LEFT_LEG)) brokenLowerLimbs++;
        if (component.isBroken(BodyPart.RIGHT_LEG)) brokenLowerLimbs++;

        if (brokenLowerLimbs > 0) {
            // The amplifier equals broken lower limbs minus 1, capped at 3 so that all four broken
            // gives amplifier 3.
            int desiredLevel = Math.min(brokenLowerLimbs - 1, 3);
            class_1293 currentSlowness = player.method_6112(class_1294.field_5909);
            if (currentSlowness == null || currentSlowness.method_5578() != desiredLevel) {
                player.method_6092(new class_1293(class_1294.field_5909, -1, desiredLevel, false, false, true));
            }
        } else {
            if (player.method_6059(class_1294.field_5909)) {
                player.method_6016(class_1294.field_5909);
            }
        }

        // HEAD: nausea at 2 HP or less (but not dead)
        float headHealth = component.getHealth(BodyPart.HEAD);
        // A head at exactly 0 HP is excluded, so nausea applies only while the head is still above
        // 0 and at 2 HP or less.
        if (headHealth > 0 && headHealth <= 2.0f) {
            if (!player.method_6059(class_1294.field_5919)) {
                // Nausea level 1 (amplifier 0) - infinite duration, hidden
                player.method_6092(new class_1293(class_1294.field_5919, -1, 0, false, false, true));
            }
        } else {
            if (player.method_6059(class_1294.field_5919)) {
                player.method_6016(class_1294.field_5919);
            }
        }

        // CHEST: blindness at 2 HP or less (but not dead)
        float chestHealth = component.getHealth(BodyPart.CHEST);
        if (chestHealth > 0 && chestHealth <= 2.0f) {
            if (!player.method_6059(class_1294.field_5916)) {
                // Blindness level 1 (amplifier 0) - infinite duration, hidden
                player.method_6092(new class_1293(class_1294.field_5916, -1, 0, false, false, true));
            }
        } else {
            if (player.method_6059(class_1294.field_5916)) {
                player.method_6016(class_1294.field_5916);
            }
        }
    }

    /**
     * Splits the damage evenly across all parts with no overflow. For example, 8 damage across 8
     * parts is 1 each. If any vital part is then destroyed, vanilla health is set to 0.
     */
    public static boolean distributeGenericDamage(class_1657 player, class_1282 source, float amount) {
        if (!(player instanceof class_3222)) {
            return false;
        }

        BodyPartHealthComponent component = ModComponents.getBodyPartHealth(player);

        // Generic damage affects all parts equally
        float damagePerPart = amount / BodyPart.values().length;

        for (BodyPart part : BodyPart.values()) {
            component.damage(part, damagePerPart);
        }

        // If vital organ destroyed, set player to dead immediately
        if (component.isVitalPartDestroyed()) {
            player.method_6033(0.0f);
            return true;
        }

        return false;
    }
}
