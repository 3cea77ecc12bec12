/*
 * Checks the per-part health component the mod attaches to a player, both through the running game
 * that GameTest provides and through components and config built directly. The tests change
 * vanilla max health or absorption, then tick before reading the parts, because the third test
 * shows the parts pick up a vanilla change only on the next tick. Calling rejoin gives a fresh
 * player, so a test can start again from the default maxima.
 */
package net.jalvitro.locational_health;

import static net.jalvitro.locational_health.bodypart.BodyPart.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import launcher.Game;
import net.jalvitro.locational_health.bodypart.BodyPart;
import net.jalvitro.locational_health.component.BodyPartHealthComponent;
import net.jalvitro.locational_health.config.ModConfig;
import net.minecraft.class_11368;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

class PlayerDataTest extends GameTest {
    /**
     * Takes a snapshot of every part's maximum in an EnumMap, so it equals a later snapshot with
     * the same contents and prints in enum order in assertion messages.
     */
    Map<BodyPart, Float> max() {
        Map<BodyPart, Float> max = new EnumMap<>(BodyPart.class);
        for (BodyPart part : BodyPart.values()) max.put(part, game.parts().getMaxHealth(part));
        return max;
    }

    /**
     * Sums the absorption over all parts, to compare against the vanilla total the player was
     * given.
     */
    float absorption() {
        float total = 0;
        for (BodyPart part : BodyPart.values()) total += game.parts().getAbsorption(part);
        return total;
    }

    @Test
    void savingAndLoadingThePlayerKeepsEveryPart() {
        // Damage, a raised max and absorption all move the parts away from their defaults before
        // saving, so the round trip is checked on non-default values.
        game.hurt(Game.damage("fall"), 8);
        game.player.setMaxHealth(22);
        game.player.setAbsorptionAmount(3);
        game.tick(11);
        // Captures each part as health/max+absorption in one string, so one assert compares all
        // three values and shows them on failure.
        Map<BodyPart, String> before = new EnumMap<>(BodyPart.class);
        for (BodyPart part : BodyPart.values()) {
            before.put(part, game.parts().getHealth(part) + "/" + game.parts().getMaxHealth(part) + "+" + game.parts().getAbsorption(part));
        }
        class_3222 saved = game.player;

        // loadPlayer builds a new player object from the file and joins it, so game.player and
        // game.parts() now refer to the loaded player. The same UUID and a max of 22 show that the
        // vanilla fields came back.
        game.loadPlayer(game.savePlayer());
        assertNotSame(saved, game.player);
        assertEquals(saved.method_5667(), game.player.method_5667());
        assertEquals(22, game.player.method_6063());
        game.tick(1);
        for (BodyPart part : BodyPart.values()) {
            assertEquals(before.get(part), game.parts().getHealth(part) + "/" + game.parts().getMaxHealth(part) + "+" + game.parts().getAbsorption(part));
        }
    }

    @Test
    void vanillaMaxHealthMovesThePartMaxima() {
        game.player.setMaxHealth(22);
        game.tick(1);
        Map<BodyPart, Float> max = max();
        // At max 22, two parts hold 8 and six hold 6, a total of 2*8 + 6*6 = 52. At the default of
        // 20 the total is 8*6 = 48, so 2 extra points add 4 to the part total.
        assertEquals(2, max.values().stream().filter(value -> value == 8).count(), max.toString());
        assertEquals(6, max.values().stream().filter(value -> value == 6).count(), max.toString());
        // Raising the maxima also fills the parts: each part's health equals its new max.
        for (BodyPart part : BodyPart.values()) {
            assertEquals(max.get(part), game.parts().getHealth(part));
        }

        // Half a point more (22.5) changes no maximum. At 23 the total reaches 54, one more chunk
        // of 2 on top of 52.
        game.player.setMaxHealth(22.5f);
        game.tick(1);
        assertEquals(max, max());
        game.player.setMaxHealth(23);
        game.tick(1);
        assertEquals(52 + 2, max().values().stream().mapToDouble(Float::doubleValue).sum());

        // A cut too small to take 2 from any part is owed, so raising max health back adds nothing.
        game.rejoin();
        game.player.setMaxHealth(19);
        game.tick(1);
        game.player.setMaxHealth(20);
        game.tick(1);
        assertEquals(48, max().values().stream().mapToDouble(Float::doubleValue).sum());

        game.rejoin();
        // With the head at 5 and max cut to 16, every maximum drops from 6 to 4 and each part
        // loses the same 2: the head goes from 5 to 3, and the full parts go from 6 to 4.
        game.parts().setHealth(HEAD, 5);
        game.player.setMaxHealth(16);
        game.tick(1);
        for (BodyPart part : BodyPart.values()) {
            assertEquals(4, game.parts().getMaxHealth(part), part.name());
            assertEquals(part == HEAD ? 3 : 4, game.parts().getHealth(part), part.name());
        }
    }

    @Test
    void absorptionIsDealtInChunksAndKeptUntilTheTotalChanges() {
        // The vanilla amount reaches the parts only on the next tick, so the total is 0 before it
        // and 5 after.
        game.player.setAbsorptionAmount(5);
        assertEquals(0, absorption());
        game.tick(1);
        assertEquals(5, absorption());
        Map<BodyPart, Float> layout = new EnumMap<>(BodyPart.class);
        for (BodyPart part : BodyPart.values()) layout.put(part, game.parts().getAbsorption(part));
        // An odd total of 5 leaves exactly one part with an odd share.
        assertEquals(1, layout.values().stream().filter(value -> value % 2 == 1).count(), layout.toString());

        game.tick(20);
        // Feeding in the same total again after 20 ticks must not reshuffle it: each part keeps
        // its earlier share.
        game.parts().updateAbsorption(5);
        for (BodyPart part : BodyPart.values()) assertEquals(layout.get(part), game.parts().getAbsorption(part));
        game.player.setAbsorptionAmount(1);
        game.tick(1);
        assertEquals(1, absorption());

        // Even totals are dealt in whole chunks of 2, wherever they land.
        for (int i = 0; i < 20; i++) {
            // Switching between 4 and 6 on each pass forces a new deal twenty times.
            game.parts().updateAbsorption(i % 2 == 0 ? 4 : 6);
            for (BodyPart part : BodyPart.values()) assertEquals(0, game.parts().getAbsorption(part) % 2, part.name());
        }
    }

    @Test
    void readDataFallsBackToTheConfiguredMaxForAPartNeverSaved() {
        // Keys follow PART_health, PART_max and PART_absorption. Only HEAD is present, so
        // LEFT_FOOT falls back to 6 health, 6 max and 0 absorption.
        Map<String, Object> saved = new HashMap<>();
        saved.put("HEAD_health", 2f);
        saved.put("HEAD_max", 8f);
        saved.put("HEAD_absorption", 1f);
        // The component is built directly, with no player or game around it.
        BodyPartHealthComponent component = new BodyPartHealthComponent();
        component.readData(new class_11368(saved));
        assertEquals(2, component.getHealth(HEAD));
        assertEquals(8, component.getMaxHealth(HEAD));
        assertEquals(1, component.getAbsorption(HEAD));
        assertEquals(6, component.getHealth(LEFT_FOOT));
        assertEquals(6, component.getMaxHealth(LEFT_FOOT));
        assertEquals(0, component.getAbsorption(LEFT_FOOT));
    }

    @Test
    void configuredHealthHasFloorsAndDefaults() {
        ModConfig config = new ModConfig();
        // A zero is raised to a floor that differs by part, 1.0 for HEAD and 0.5 for LEFT_ARM. A
        // removed key gives a per-part default, 6 for CHEST and 4 for LEFT_LEG.
        config.bodyPartHealth.put("HEAD", 0f);
        config.bodyPartHealth.put("LEFT_ARM", 0f);
        config.bodyPartHealth.remove("CHEST");
        config.bodyPartHealth.remove("LEFT_LEG");
        assertEquals(1.0f, config.getBodyPartHealth(HEAD));
        assertEquals(0.5f, config.getBodyPartHealth(LEFT_ARM));
        assertEquals(6f, config.getBodyPartHealth(CHEST));
        assertEquals(4f, config.getBodyPartHealth(LEFT_LEG));
    }

    @Test
    void setHealthRoundsAndClamps() {
        BodyPartHealthComponent component = game.parts();
        // Health is rounded to the nearest whole number (3.6 to 4, 3.4 to 3) and clamped between 0
        // and the part's max of 6.
        component.setHealth(LEFT_ARM, 3.6f);
        assertEquals(4, component.getHealth(LEFT_ARM));
        component.setHealth(LEFT_ARM, 3.4f);
        assertEquals(3, component.getHealth(LEFT_ARM));
        component.setHealth(LEFT_ARM, -1);
        assertEquals(0, component.getHealth(LEFT_ARM));
        component.setHealth(LEFT_ARM, 9);
        assertEquals(6, component.getHealth(LEFT_ARM));
    }
}
