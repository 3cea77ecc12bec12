/*
 * Starts a game, runs one tick and checks what startup produced. It checks that the config file
 * has an entry of 6 for each of the 8 parts, that every part of the joined player is at 6 of 6,
 * that the four items are in the item registry under their ids, and that the effect is registered
 * under its key.
 */
package net.jalvitro.locational_health;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import launcher.Game;
import net.jalvitro.locational_health.bodypart.BodyPart;
import net.jalvitro.locational_health.effect.ModStatusEffects;
import net.jalvitro.locational_health.item.ModItems;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void startWritesConfigGivesThePlayerItsPartsAndRegistersItemsAndEffect() throws Exception {
        Game game = GameTest.start(null);
        game.tick(1);

        // The config file is read back as JSON, and its bodyPartHealth object must hold exactly
        // one entry per part, each 6, matching the parts' health and max after the tick.
        JsonObject health = JsonParser.parseString(Files.readString(GameTest.CONFIG)).getAsJsonObject().getAsJsonObject("bodyPartHealth");
        assertEquals(8, health.size());
        for (BodyPart part : BodyPart.values()) {
            assertEquals(6f, health.get(part.name()).getAsFloat());
            assertEquals(6f, game.parts().getHealth(part));
            assertEquals(6f, game.parts().getMaxHealth(part));
        }

        // Each item must be the same object the registry returns for its id in the
        // locational-health namespace, which shows it was registered under that id.
        assertEquals(ModItems.BANDAGE, class_7923.field_41178.get(class_2960.method_60655("locational-health", "bandage")));
        assertEquals(ModItems.PLASTER, class_7923.field_41178.get(class_2960.method_60655("locational-health", "plaster")));
        assertEquals(ModItems.BANDAGE_WRAP, class_7923.field_41178.get(class_2960.method_60655("locational-health", "bandage_wrap")));
        assertEquals(ModItems.MORPHINE, class_7923.field_41178.get(class_2960.method_60655("locational-health", "morphine")));
        assertNotNull(ModStatusEffects.REVITALIZED);
        // The effect's registry entry must match the status-effect key
        // locational-health:revitalized.
        assertTrue(ModStatusEffects.REVITALIZED.method_40225(net.minecraft.class_5321.method_29179(net.minecraft.class_7924.STATUS_EFFECT,
                class_2960.method_60655("locational-health", "revitalized"))));
    }
}
