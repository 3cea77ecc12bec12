/*
 * Starts its own game once with a config that turns off arrowsTargetHead and
 * drowningTargetsVitals, turns on showDetailedHud and sets HEAD's max to 10. It does not extend
 * GameTest, so no fresh player comes for free: each test calls rejoin first, and all the tests
 * share this one config.
 */
package net.jalvitro.locational_health;

import static net.jalvitro.locational_health.bodypart.BodyPart.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import launcher.Game;
import net.jalvitro.locational_health.bodypart.BodyPart;
import net.minecraft.class_332;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ConfigTest {
    static Game game;

    @BeforeAll
    static void start() {
        game = GameTest.start("{\"arrowsTargetHead\": false, \"drowningTargetsVitals\": false, \"showDetailedHud\": true,"
                + " \"bodyPartHealth\": {\"HEAD\": 10}}");
    }

    @Test
    void theFileSetsEachPartsMaxAndGetsMissingPartsAdded() throws Exception {
        game.rejoin();
        assertEquals(10, game.parts().getMaxHealth(HEAD));
        assertEquals(10, game.parts().getHealth(HEAD));
        assertEquals(6, game.parts().getMaxHealth(CHEST));
        // Parts missing from the file take defaults, CHEST 6 and LEFT_FOOT and RIGHT_ARM 4, unlike
        // the all-6 values BrokenConfigTest gets from an unreadable file.
        assertEquals(4, game.parts().getMaxHealth(LEFT_FOOT));

        JsonObject health = JsonParser.parseString(Files.readString(GameTest.CONFIG)).getAsJsonObject().getAsJsonObject("bodyPartHealth");
        assertEquals(8, health.size());
        assertEquals(10, health.get("HEAD").getAsFloat());
        assertEquals(6, health.get("CHEST").getAsFloat());
        assertEquals(4, health.get("RIGHT_ARM").getAsFloat());
    }

    @Test
    void switchedOffArrowsAndDrowningGoByPosition() {
        for (String type : List.of("arrow", "drown")) {
            game.rejoin();
            game.hurt(Game.damage(type), 1);
            game.tick(1);
            // With both switches off the hit goes by position to the right leg, whose max here is
            // 4, so 1 point leaves 3 and the head stays at 10.
            assertEquals(3, game.parts().getHealth(RIGHT_LEG), type);
            assertEquals(10, game.parts().getHealth(HEAD), type);
        }
    }

    @Test
    void theDetailedHudDrawsEachPartsLabelAndHeartsAtTheTopRight() {
        game.rejoin();
        game.parts().setHealth(LEFT_FOOT, 1);
        game.tick(11);
        List<class_332.Op> labels = game.frame().getOps().stream().filter(op -> op.kind().equals("text")).toList();
        assertEquals(8, labels.size());
        for (BodyPart part : BodyPart.values()) {
            class_332.Op label = labels.get(part.ordinal());
            assertEquals(part.getDisplayName() + ":", label.value());
            // Every label starts 150 pixels from the right edge of the 480-wide frame.
            assertEquals(480 - 150, label.x1());
            assertTrue(label.y1() < 135);
        }
        long containers = game.frame().getOps().stream().filter(op -> "minecraft:hud/heart/container".equals(op.value())).count();
        long halves = game.frame().getOps().stream().filter(op -> "minecraft:hud/heart/half".equals(op.value())).count();
        // The head's 10 is 5 containers, the chest's 6 is 3, and the six limbs at 4 are 2 each;
        // the foot at 1 is the single half.
        assertEquals(5 + 3 + 6 * 2, containers);
        assertEquals(1, halves);
    }

    @Test
    void loweringMaxHealthCutsInProportionToNoLessThanTwo() {
        game.rejoin();
        game.player.setMaxHealth(5);
        game.tick(1);
        for (BodyPart part : BodyPart.values()) {
            assertEquals(2, game.parts().getMaxHealth(part), part.name());
        }
        assertFalse(game.player.method_29504());
    }
}
