/*
 * Checks where damage lands, how the excess passes on and what armour takes off, on a fresh player
 * whose parts start at 6. The local hurt helper ticks eleven times after each hurt so the next one
 * is not cancelled. Tests that need a hurt and its result in the same tick call game.hurt
 * directly. Others call DamageHandler and ArmorHandler statics with exact positions and amounts,
 * and read health back through hp and hurtParts.
 */
package net.jalvitro.locational_health;

import static net.jalvitro.locational_health.bodypart.BodyPart.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import launcher.Game;
import net.jalvitro.locational_health.armor.ArmorHandler;
import net.jalvitro.locational_health.bodypart.BodyPart;
import net.jalvitro.locational_health.damage.DamageHandler;
import net.minecraft.class_1282;
import net.minecraft.class_1294;
import net.minecraft.class_1304;
import net.minecraft.class_1322;
import net.minecraft.class_1676;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_5134;
import net.minecraft.class_8111;
import net.minecraft.class_9274;
import net.minecraft.class_9285;
import net.minecraft.class_9334;
import org.junit.jupiter.api.Test;

class DamageTest extends GameTest {
    /** A hurt, then the tick after it, then enough ticks that the next hurt is not cancelled. */
    void hurt(String type, float amount) {
        game.hurt(Game.damage(type), amount);
        game.tick(11);
    }

    /**
     * Collects the parts below their max in enum order, so a List.of compared with it must list
     * parts in BodyPart order.
     */
    List<BodyPart> hurtParts() {
        List<BodyPart> hurt = new ArrayList<>();
        for (BodyPart part : BodyPart.values()) {
            if (hp(part) < game.parts().getMaxHealth(part)) hurt.add(part);
        }
        return hurt;
    }

    @Test
    void fallsHitTheLowestUnbrokenPartInTurn() {
        // Each fall of 6 empties exactly one part, lowest first: left foot, right foot, left leg,
        // right leg. With all four empty, the next fall reaches the chest.
        BodyPart[] order = {LEFT_FOOT, RIGHT_FOOT, LEFT_LEG, RIGHT_LEG};
        for (BodyPart part : order) {
            hurt("fall", 6);
            assertEquals(0, hp(part), part.name());
        }
        assertEquals(6, hp(CHEST));
        hurt("fall", 2);
        assertEquals(4, hp(CHEST));
        assertFalse(game.player.method_29504());
    }

    @Test
    void arrowsTridentsAndProjectilesHitTheHead() {
        hurt("arrow", 1);
        hurt("trident", 1);
        game.hurt(game.projectileDamage(), 1);
        game.tick(11);
        assertEquals(3, hp(HEAD));
        assertEquals(List.of(HEAD), hurtParts());
    }

    @Test
    void drowningHitsHeadOrChestAndMagicOrWitherOnePart() {
        hurt("drown", 2);
        assertTrue(List.of(List.of(HEAD), List.of(CHEST)).contains(hurtParts()), hurtParts().toString());
        for (String type : new String[] {"magic", "wither"}) {
            game.rejoin();
            hurt(type, 2);
            assertEquals(1, hurtParts().size(), type);
        }
    }

    @Test
    void otherHitsGoByThePositionDamageEventsPasses() {
        hurt("mob_attack", 2);
        // DamageEvents passes the player's centre, half its height up: a leg.
        assertEquals(List.of(RIGHT_LEG), hurtParts());
    }

    @Test
    void excessDamagePassesAlongTheChainAndVanillaHealthIsHeldNearMax() {
        // Of the 14 points, 6 empty the left foot, the next 6 empty the left leg and the last 2
        // reach the chest, leaving it at 4.
        game.hurt(Game.damage("fall"), 14);
        game.tick(1);
        assertEquals(0, hp(LEFT_FOOT));
        assertEquals(0, hp(LEFT_LEG));
        assertEquals(4, hp(CHEST));
        assertEquals(19.9f, game.player.method_6032(), 0.001f);

        // This offset is the one determineBodyPart maps to RIGHT_ARM below. Eight points empty the
        // arm's 6 and pass 2 on to the chest, taking it from 4 to 2.
        class_243 rightArm = game.player.method_73189().method_1031(0.3, 1.0, 0);
        assertFalse(DamageHandler.applyDamage(game.player, Game.damage("mob_attack"), 8, rightArm));
        assertEquals(0, hp(RIGHT_ARM));
        assertEquals(2, hp(CHEST));
    }

    @Test
    void armorOnThePartReducesTheHitAndWears() {
        class_1799 leggings = Game.armor("minecraft:diamond_leggings", class_1304.field_6172, 6, 2, 495);
        game.player.equipStack(class_1304.field_6172, leggings);
        // Diamond leggings: 6 x 2.667 = 16 points and 4 toughness, so 10 damage becomes about 2.1.
        hurt("mob_attack", 10);
        assertEquals(4, hp(RIGHT_LEG));
        assertEquals(6, hp(CHEST));
        // The same hit also wears the leggings by 1.
        assertEquals(1, leggings.method_7919());

        // A hit as large as the vanilla health that the parts survive is cancelled in vanilla.
        hurt("mob_attack", 20);
        assertEquals(0, hp(RIGHT_LEG));
        assertFalse(game.player.method_29504());
        assertEquals(19.9f, game.player.method_6032(), 0.001f);
    }

    @Test
    void protectionLevelsReduceByFourPercentEach() {
        class_1799 helmet = Game.armor("minecraft:iron_helmet", class_1304.field_6169, 0, 0, 165);
        class_1799 boots = Game.armor("minecraft:iron_boots", class_1304.field_6166, 0, 0, 195);
        for (class_1799 piece : new class_1799[] {helmet, boots}) {
            piece.set(class_9334.ENCHANTMENTS, Map.of("minecraft:protection", 4));
        }
        game.player.equipStack(class_1304.field_6169, helmet);
        game.player.equipStack(class_1304.field_6166, boots);
        // 8 levels take 32% off: 5 becomes 3.4, and the head keeps 3 of its 6.
        float reduced = ArmorHandler.applyEnchantmentReduction(game.player, HEAD, Game.damage("arrow"), 5);
        assertEquals(3.4f, reduced, 0.001f);
        hurt("arrow", 5);
        assertEquals(3, hp(HEAD));
    }

    @Test
    void aVitalPartAtOneOrLessKillsOnTheHurtOrTheNextTick() {
        // No tick passes: an arrow of 5 leaves the head at 1, and method_29504 is already true.
        game.hurt(Game.damage("arrow"), 5);
        assertTrue(game.player.method_29504());

        game.rejoin();
        // Setting the chest to 1 is not a hurt, so the check runs on the next tick.
        game.parts().setHealth(CHEST, 1);
        game.tick(1);
        assertTrue(game.player.method_29504());
    }

    @Test
    void brokenLimbsGiveEffectsThatGoWhenTheyHeal() {
        game.parts().setHealth(LEFT_ARM, 0);
        game.parts().setHealth(LEFT_FOOT, 0);
        game.parts().setHealth(HEAD, 2);
        game.tick(1);
        // Here the amplifiers equal the count of broken parts minus one: one arm gives field_5911
        // at 0 and both arms give 1, while the left foot alone gives field_5909 at 0 and all four
        // leg and foot parts give 3. The head at 2 brings field_5919, and the chest at 2 brings
        // field_5916.
        assertEquals(0, game.player.method_6112(class_1294.field_5911).method_5578());
        assertEquals(0, game.player.method_6112(class_1294.field_5909).method_5578());
        assertTrue(game.player.method_6059(class_1294.field_5919));
        assertFalse(game.player.method_6059(class_1294.field_5916));

        game.parts().setHealth(RIGHT_ARM, 0);
        game.parts().setHealth(LEFT_LEG, 0);
        game.parts().setHealth(RIGHT_LEG, 0);
        game.parts().setHealth(RIGHT_FOOT, 0);
        game.parts().setHealth(CHEST, 2);
        game.tick(1);
        assertEquals(1, game.player.method_6112(class_1294.field_5911).method_5578());
        assertEquals(3, game.player.method_6112(class_1294.field_5909).method_5578());
        assertTrue(game.player.method_6059(class_1294.field_5916));

        for (BodyPart part : BodyPart.values()) {
            game.parts().heal(part, 6);
        }
        game.tick(1);
        assertTrue(game.player.getEffects().isEmpty(), game.status());
    }

    @Test
    void aSecondHurtWithinTenTicksOrInTheSameTickChangesNothing() {
        // The second hurt in the same tick and a third nine ticks later both return false and
        // leave the foot at 4; one more tick, ten in all, lets the next hurt land.
        game.hurt(Game.damage("fall"), 2);
        assertFalse(game.hurt(Game.damage("fall"), 2));
        game.tick(9);
        assertFalse(game.hurt(Game.damage("fall"), 2));
        assertEquals(4, hp(LEFT_FOOT));
        game.tick(1);
        game.hurt(Game.damage("fall"), 2);
        assertEquals(2, hp(LEFT_FOOT));
    }

    @Test
    void creativeAndSpectatorPlayersAreLeftAlone() {
        game.player.setCreative(true);
        hurt("fall", 4);
        game.player.setCreative(false);
        game.player.setSpectator(true);
        hurt("arrow", 4);
        assertEquals(List.of(), hurtParts());
    }

    @Test
    void poisonCheckAndGenericDamageServeTheirCallers() {
        // Full parts can still be poisoned. With vitals at 1 and limbs at 0 they cannot, nor with
        // the chest at 2, but a chest at 3 can.
        assertTrue(DamageHandler.canPoisonStillDamage(game.player));
        for (BodyPart part : BodyPart.values()) {
            game.parts().setHealth(part, part.isVital() ? 1 : 0);
        }
        assertFalse(DamageHandler.canPoisonStillDamage(game.player));
        game.parts().setHealth(CHEST, 2);
        assertFalse(DamageHandler.canPoisonStillDamage(game.player));
        game.parts().setHealth(CHEST, 3);
        assertTrue(DamageHandler.canPoisonStillDamage(game.player));

        game.rejoin();
        // Eight generic points split into 1 per part, leaving each at 5, and return false. Forty
        // more come to 5 per part, which empties every part and returns true with the player dead.
        assertFalse(DamageHandler.distributeGenericDamage(game.player, Game.damage("generic"), 8));
        for (BodyPart part : BodyPart.values()) {
            assertEquals(5, hp(part), part.name());
        }
        assertTrue(DamageHandler.distributeGenericDamage(game.player, Game.damage("generic"), 40));
        assertTrue(game.player.method_29504());
    }

    @Test
    void determineBodyPartChecksItsRulesInOrder() {
        class_1676 arrow = new class_1676(game.server.getOverworld());
        // A projectile counts before drowning and falling.
        assertEquals(HEAD, DamageHandler.determineBodyPart(game.player, new class_1282(class_8111.field_42342, arrow), null));
        // Both damage types come from an arrow entity, so each resolves to HEAD.
        assertEquals(HEAD, DamageHandler.determineBodyPart(game.player, new class_1282(class_8111.field_42345, arrow), null));

        class_243 feet = game.player.method_73189();
        class_1282 hit = Game.damage("mob_attack");
        // Without a position the hit goes to CHEST. Measured from the feet, 1.5 up is HEAD and 1.0
        // up is CHEST. At 1.0 up, an x of -0.3 or 0.3 gives LEFT_ARM or RIGHT_ARM. At 0.5 up, x
        // -0.1 gives LEFT_LEG, and at 0.2 up, x 0.1 gives RIGHT_FOOT.
        assertEquals(CHEST, DamageHandler.determineBodyPart(game.player, hit, null));
        assertEquals(HEAD, DamageHandler.determineBodyPart(game.player, hit, feet.method_1031(0, 1.5, 0)));
        assertEquals(CHEST, DamageHandler.determineBodyPart(game.player, hit, feet.method_1031(0, 1.0, 0)));
        assertEquals(LEFT_ARM, DamageHandler.determineBodyPart(game.player, hit, feet.method_1031(-0.3, 1.0, 0)));
        assertEquals(RIGHT_ARM, DamageHandler.determineBodyPart(game.player, hit, feet.method_1031(0.3, 1.0, 0)));
        assertEquals(LEFT_LEG, DamageHandler.determineBodyPart(game.player, hit, feet.method_1031(-0.1, 0.5, 0)));
        assertEquals(RIGHT_FOOT, DamageHandler.determineBodyPart(game.player, hit, feet.method_1031(0.1, 0.2, 0)));
    }

    @Test
    void theChainEndsAtAVitalPartAndPoisonStopsVitalsAtTwo() {
        for (BodyPart part : BodyPart.values()) {
            game.parts().setHealth(part, part.isVital() ? 3 : 0);
        }
        // With the limbs empty, a magic hit of 3 lands on a vital at 3 and stops it at 2, so the
        // player lives.
        game.hurt(Game.damage("magic"), 3);
        game.tick(1);
        assertEquals(2, Math.min(hp(HEAD), hp(CHEST)));
        assertFalse(game.player.method_29504());

        game.rejoin();
        for (BodyPart part : BodyPart.values()) {
            game.parts().setHealth(part, part.isVital() ? 2 : 0);
        }
        // No tick: the hit of 3 lands on the empty right leg and passes to the chest, which loses
        // its 2. The chain ends there, so the head stays at 2 and the player dies at once.
        game.hurt(Game.damage("mob_attack"), 3);
        assertEquals(0, hp(CHEST));
        assertEquals(2, hp(HEAD));
        assertTrue(game.player.method_29504());
    }

    @Test
    void armorReductionIsBoundedSoftenedByToughnessAndSkippedWhenBypassed() {
        class_1799 leggings = Game.armor("minecraft:diamond_leggings", class_1304.field_6172, 6, 2, 495);
        game.player.equipStack(class_1304.field_6172, leggings);
        class_1282 hit = Game.damage("mob_attack");
        // The reduction is bounded. A hit of 1 keeps 0.2, so at most 80% comes off, while 100
        // keeps all of it because 100/3 exceeds the 16 armour points. For 10, 16 - 10/3 = 12.67
        // points of 16 come off.
        assertEquals(0.2f, ArmorHandler.applyArmorReduction(game.player, LEFT_LEG, hit, 1), 0.001f);
        assertEquals(100f, ArmorHandler.applyArmorReduction(game.player, LEFT_LEG, hit, 100), 0.001f);
        assertEquals(10f * (1 - 12.6667f / 16), ArmorHandler.applyArmorReduction(game.player, LEFT_LEG, hit, 10), 0.001f);
        // Fall damage skips armour, and the head wears none, so both keep the full 10.
        assertEquals(10f, ArmorHandler.applyArmorReduction(game.player, LEFT_LEG, Game.damage("fall"), 10));
        assertEquals(10f, ArmorHandler.applyArmorReduction(game.player, HEAD, hit, 10));

        // The leggings' modifier list is replaced by a single field_23724 modifier of 6 for the
        // legs slot.
        leggings.set(class_9334.field_49636, new class_9285(List.of(new class_9285.class_9287(class_5134.field_23724,
                new class_1322(null, 6), class_9274.LEGS))));
        // Without toughness the same hit keeps more: 16 - 10/2 = 11 points of reduction.
        assertEquals(10f * (1 - 11f / 16), ArmorHandler.applyArmorReduction(game.player, LEFT_LEG, hit, 10), 0.001f);

        class_1799 boots = Game.armor("minecraft:diamond_boots", class_1304.field_6166, 3, 2, 429);
        game.player.equipStack(class_1304.field_6166, boots);
        // Boots on the foot neither reduce a fall of 2 nor take wear from it.
        hurt("fall", 2);
        assertEquals(4, hp(LEFT_FOOT));
        assertEquals(0, boots.method_7919());
    }
}
