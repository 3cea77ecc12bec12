/*
 * Checks healing end to end on a fresh player. An item use opens BodyPartHealingScreen, a click on
 * a part's label starts the heal, and the part heals over later ticks while the held item is used
 * up. Payloads are also sent straight from the client to check that ones no held item matches
 * change nothing. The remaining tests cover morphine, healing potions, regeneration and sleep,
 * with missing() summing the health all parts lack.
 */
package net.jalvitro.locational_health;

import static net.jalvitro.locational_health.bodypart.BodyPart.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Optional;

import launcher.Game;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.jalvitro.locational_health.bodypart.BodyPart;
import net.jalvitro.locational_health.client.BodyPartHealingScreen;
import net.jalvitro.locational_health.effect.ModStatusEffects;
import net.jalvitro.locational_health.item.ModItems;
import net.jalvitro.locational_health.network.HealBodyPartPayload;
import net.minecraft.class_1268;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1799;
import net.minecraft.class_1844;
import net.minecraft.class_1847;
import net.minecraft.class_332;
import net.minecraft.class_3468;
import net.minecraft.class_4185;
import net.minecraft.class_9334;
import org.junit.jupiter.api.Test;

class HealingTest extends GameTest {
    float missing() {
        float missing = 0;
        for (BodyPart part : BodyPart.values()) {
            missing += game.parts().getMaxHealth(part) - hp(part);
        }
        return missing;
    }

    /** Uses the item in the main hand and, once its screen is drawn, clicks the part's label there. */
    void healWith(String item, BodyPart part) {
        game.player.setStackInHand(class_1268.field_5808, Game.stack(item, 3));
        game.useItem(class_1268.field_5808);
        // One tick lets the screen draw, so its labels exist in the frame.
        game.tick(1);
        assertInstanceOf(BodyPartHealingScreen.class, game.client.getCurrentScreen());
        class_332.Op label = game.frame().getOps().stream()
                .filter(op -> op.kind().equals("text") && part.getDisplayName().equals(op.value()))
                .findFirst().orElseThrow();
        assertTrue(game.click(label.x1() + 1, label.y1() + 1));
    }

    @Test
    void aBandageHealsTheChosenPartOverAHundredTicks() {
        game.hurt(Game.damage("fall"), 4);
        game.tick(1);
        assertEquals(2, hp(LEFT_FOOT));

        game.player.setStackInHand(class_1268.field_5808, Game.stack("locational-health:bandage", 3));
        game.useItem(class_1268.field_5808);
        game.tick(1);
        BodyPartHealingScreen screen = (BodyPartHealingScreen) game.client.getCurrentScreen();
        assertEquals("Select Body Part", screen.getTitle().getString());
        assertEquals(8, screen.getButtons().size());
        for (class_4185 button : screen.getButtons()) {
            // Only Left Foot's button has field_22763 true, since it is the only part below its
            // max.
            assertEquals(button.getMessage().getString().equals("Left Foot"), button.field_22763, button.getMessage().getString());
        }

        class_332.Op label = game.frame().getOps().stream()
                .filter(op -> op.kind().equals("text") && "Left Foot".equals(op.value())).findFirst().orElseThrow();
        assertTrue(game.click(label.x1() + 1, label.y1() + 1));
        // The click closes the screen; one tick later one bandage is gone from the stack of 3 and
        // the foot is regenerating.
        assertNull(game.client.getCurrentScreen());
        game.tick(1);
        assertEquals(2, game.player.method_5998(class_1268.field_5808).getCount());
        assertTrue(game.parts().isRegenerating(LEFT_FOOT));

        // Sixty ticks after the click the foot is at 3, and at 100 it is at 4, the bandage's 2
        // points, when regeneration ends.
        game.tick(59);
        assertEquals(3, hp(LEFT_FOOT));
        game.tick(40);
        assertEquals(4, hp(LEFT_FOOT));
        assertFalse(game.parts().isRegenerating(LEFT_FOOT));
    }

    @Test
    void atFullHealthNothingOpensAndThePlayerIsTold() {
        game.player.setStackInHand(class_1268.field_5808, Game.stack("locational-health:plaster", 3));
        game.useItem(class_1268.field_5808);
        assertNull(game.client.getCurrentScreen());
        assertEquals("Already at full health!", game.player.getLastMessage().getString());
        assertEquals(3, game.player.method_5998(class_1268.field_5808).getCount());
    }

    @Test
    void aPayloadThatNoHeldHealingItemGivesChangesNothing() {
        game.parts().setHealth(LEFT_FOOT, 2);
        game.player.setStackInHand(class_1268.field_5808, Game.stack("locational-health:bandage", 3));
        // Payloads carry an ordinal, an amount and ticks, and only one matching the held item's
        // heal, 2 over 100 for a bandage, counts. Here 8 is past RIGHT_FOOT's ordinal of 7, -1 is
        // below HEAD's 0, and 6 over 1 matches no bandage.
        ClientPlayNetworking.send(new HealBodyPartPayload(8, 2f, 100));
        ClientPlayNetworking.send(new HealBodyPartPayload(-1, 2f, 100));
        ClientPlayNetworking.send(new HealBodyPartPayload(LEFT_FOOT.ordinal(), 6f, 1));
        game.tick(100);
        assertEquals(2, hp(LEFT_FOOT));
        assertEquals(3, game.player.method_5998(class_1268.field_5808).getCount());

        game.player.setStackInHand(class_1268.field_5808, class_1799.EMPTY);
        // With nothing held, even the bandage's own payload does nothing.
        ClientPlayNetworking.send(new HealBodyPartPayload(LEFT_FOOT.ordinal(), 2f, 100));
        game.tick(100);
        assertEquals(2, hp(LEFT_FOOT));
    }

    @Test
    void theHealingItemInTheOffHandIsTheOneUsedUp() {
        game.parts().setHealth(LEFT_FOOT, 2);
        game.player.setStackInHand(class_1268.field_5808, Game.stack("minecraft:string", 5));
        game.player.setStackInHand(class_1268.field_5810, Game.stack("locational-health:bandage", 3));
        // The payload is honoured from the off-hand bandage while the main hand holds string, and
        // only the off-hand stack shrinks.
        ClientPlayNetworking.send(new HealBodyPartPayload(LEFT_FOOT.ordinal(), 2f, 100));
        game.tick(100);
        assertEquals(4, hp(LEFT_FOOT));
        assertEquals(5, game.player.method_5998(class_1268.field_5808).getCount());
        assertEquals(2, game.player.method_5998(class_1268.field_5810).getCount());
    }

    @Test
    void aCreativePlayerKeepsTheItem() {
        game.player.setCreative(true);
        game.parts().setHealth(RIGHT_ARM, 2);
        healWith("locational-health:bandage", RIGHT_ARM);
        game.tick(100);
        // A creative player heals as usual, but the stack stays at 3.
        assertEquals(4, hp(RIGHT_ARM));
        assertEquals(3, game.player.method_5998(class_1268.field_5808).getCount());
    }

    @Test
    void plasterAndWrapReachTheirAmountOverTheirDurationCappedAtMax() {
        game.parts().setHealth(LEFT_ARM, 0);
        healWith("locational-health:plaster", LEFT_ARM);
        // The plaster heals 6 over 150 ticks: 3 at 75 ticks after the click, still short of 6 one
        // tick before the end, and 6 at 150.
        game.tick(75);
        assertEquals(3, hp(LEFT_ARM));
        game.tick(74);
        assertTrue(hp(LEFT_ARM) < 6);
        game.tick(1);
        assertEquals(6, hp(LEFT_ARM));

        game.parts().setHealth(HEAD, 3);
        healWith("locational-health:bandage_wrap", HEAD);
        // Health is checked on each of 200 ticks, so the cap at 6 must hold throughout, not only
        // at the end.
        for (int i = 0; i < 200; i++) {
            game.tick(1);
            assertTrue(hp(HEAD) <= 6);
        }
        assertEquals(6, hp(HEAD));
    }

    @Test
    void morphineGivesRevitalizedWhichHoldsLimbEffectsOff() {
        game.parts().setHealth(LEFT_ARM, 0);
        game.tick(1);
        assertTrue(game.player.method_6059(class_1294.field_5911));

        game.player.setStackInHand(class_1268.field_5808, Game.stack("locational-health:morphine", 2));
        game.useItem(class_1268.field_5808);
        // The drink takes 32 ticks. After 31 there is no REVITALIZED; one tick later it has 3600
        // ticks, one morphine is used, and field_5911 from the broken arm is gone.
        game.tick(31);
        assertFalse(game.player.method_6059(ModStatusEffects.REVITALIZED));
        game.tick(1);
        class_1293 revitalized = game.player.method_6112(ModStatusEffects.REVITALIZED);
        assertEquals(3600, revitalized.getDuration());
        assertEquals(1, game.player.method_5998(class_1268.field_5808).getCount());
        assertEquals(1, game.player.getStat(class_3468.field_15372.method_14956(ModItems.MORPHINE)));
        assertFalse(game.player.method_6059(class_1294.field_5911));

        game.parts().setHealth(LEFT_LEG, 0);
        // Breaking the left leg under REVITALIZED gives no field_5909 for 3599 ticks; two ticks
        // later the effect is over and both limb effects return.
        game.tick(3599);
        assertFalse(game.player.method_6059(class_1294.field_5909));
        game.tick(2);
        assertFalse(game.player.method_6059(ModStatusEffects.REVITALIZED));
        assertTrue(game.player.method_6059(class_1294.field_5911));
        assertTrue(game.player.method_6059(class_1294.field_5909));
    }

    /** A potion of healing, strong or not, of the given potion item, in the main hand. */
    class_1799 holdPotion(String item, boolean strong) {
        class_1799 stack = Game.stack(item, 1);
        stack.set(class_9334.field_49651, new class_1844(Optional.of(strong ? class_1847.field_8980 : class_1847.field_8963)));
        game.player.setStackInHand(class_1268.field_5808, stack);
        return stack;
    }

    @Test
    void drinkingHealingHealsFourOrEightOnceTheDrinkIsDone() {
        for (boolean strong : new boolean[] {false, true}) {
            game.rejoin();
            // A fall of 12 empties the left foot and left leg, so 12 is missing; strong healing
            // restores 8 and plain restores 4, and only on the 32nd tick.
            game.hurt(Game.damage("fall"), 12);
            game.tick(1);
            assertEquals(12, missing());

            holdPotion("minecraft:potion", strong);
            game.useItem(class_1268.field_5808);
            game.tick(31);
            assertEquals(12, missing());
            game.tick(1);
            assertEquals(strong ? 4 : 8, missing());
        }
    }

    @Test
    void aDrinkLetGoOfOrAThrownPotionHealsNothing() {
        game.hurt(Game.damage("fall"), 12);
        game.tick(1);
        class_1799 potion = holdPotion("minecraft:potion", true);
        game.useItem(class_1268.field_5808);
        game.tick(5);
        // Letting go after 5 ticks heals nothing and keeps the potion. The loop below reuses the
        // same hurt player, so 12 must still be missing after each throw.
        game.player.stopUsingItem();
        game.tick(40);
        assertEquals(12, missing());
        assertEquals(1, potion.getCount());

        for (String thrown : new String[] {"minecraft:splash_potion", "minecraft:lingering_potion"}) {
            holdPotion(thrown, true);
            game.useItem(class_1268.field_5808);
            game.tick(40);
            assertEquals(12, missing(), thrown);
        }
    }

    @Test
    void regenerationSharesOnePointEveryFiftyTicksByLevel() {
        game.parts().setHealth(LEFT_FOOT, 2);
        game.player.method_6092(new class_1293(class_1294.field_5924, 400, 0));
        // At amplifier 0 the hurt foot gains 1 point at tick 50, not 49; at amplifier 1 the next
        // point comes within 25 ticks.
        game.tick(49);
        assertEquals(2, hp(LEFT_FOOT));
        game.tick(1);
        assertEquals(3, hp(LEFT_FOOT));

        game.player.method_6092(new class_1293(class_1294.field_5924, 400, 1));
        game.tick(25);
        assertEquals(4, hp(LEFT_FOOT));
    }

    @Test
    void wakingUpFromAFullSleepHealsEachPartByHalfItsMax() {
        game.parts().setHealth(LEFT_FOOT, 0);
        game.parts().setHealth(HEAD, 2);
        game.parts().setHealth(RIGHT_ARM, 5);
        game.player.startSleeping();
        // Sleeping 99 ticks heals nothing. A full 100 adds half of each max, which is 3: the foot
        // goes from 0 to 3, the head from 2 to 5 and the right arm from 5 to its cap of 6, while
        // the chest stays at 6.
        game.tick(99);
        game.player.method_7358(false, true);
        assertEquals(0, hp(LEFT_FOOT));

        game.player.startSleeping();
        game.tick(100);
        game.player.method_7358(false, true);
        assertEquals(3, hp(LEFT_FOOT));
        assertEquals(5, hp(HEAD));
        assertEquals(6, hp(RIGHT_ARM));
        assertEquals(6, hp(CHEST));
    }
}
