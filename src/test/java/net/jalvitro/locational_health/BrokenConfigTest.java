/*
 * Starts the launcher with a config file cut off inside the HEAD entry, so it cannot be parsed,
 * then checks that every part falls back to a max of 6 and that the file on disk parses again with
 * HEAD at 6.
 */
package net.jalvitro.locational_health;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;

import com.google.gson.JsonParser;
import launcher.Game;
import net.jalvitro.locational_health.bodypart.BodyPart;
import org.junit.jupiter.api.Test;

class BrokenConfigTest {
    @Test
    void anUnreadableFileFallsBackToTheDefaultsAndIsRewritten() throws Exception {
        Game game = GameTest.start("{\"bodyPartHealth\": {\"HEAD\": ");
        for (BodyPart part : BodyPart.values()) {
            assertEquals(6, game.parts().getMaxHealth(part));
        }
        assertEquals(6, JsonParser.parseString(Files.readString(GameTest.CONFIG)).getAsJsonObject()
                .getAsJsonObject("bodyPartHealth").get("HEAD").getAsFloat());
    }
}
