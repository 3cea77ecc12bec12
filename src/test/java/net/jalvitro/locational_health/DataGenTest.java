/*
 * Runs the launcher's data generation into the generated folder and reads back the recipe files it
 * writes. Each of the four recipes must have a result id whose path after the namespace equals its
 * file name. The bandage and morphine recipes are then compared in full.
 */
package net.jalvitro.locational_health;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import launcher.Game;
import org.junit.jupiter.api.Test;

class DataGenTest {
    @Test
    void dataGenerationWritesTheFourRecipes() throws Exception {
        Path out = Path.of("generated");
        Game.datagen(out);
        Path recipes = out.resolve("data/locational-health/recipe");
        for (String name : new String[] {"bandage", "plaster", "bandage_wrap", "morphine"}) {
            // split takes the part after the namespace colon.
            assertEquals(name, read(recipes.resolve(name + ".json")).getAsJsonObject("result").get("id").getAsString().split(":")[1]);
        }

        JsonObject bandage = read(recipes.resolve("bandage.json"));
        assertEquals("minecraft:crafting_shaped", bandage.get("type").getAsString());
        assertEquals("misc", bandage.get("category").getAsString());
        // Gson compares objects by their keys regardless of order, but arrays in order, so the
        // pattern rows and the morphine ingredients must match in sequence.
        assertEquals(JsonParser.parseString("{\"X\": \"#minecraft:wool\", \"*\": \"minecraft:string\"}"), bandage.get("key"));
        assertEquals(JsonParser.parseString("[\"   \", \"*X*\", \"   \"]"), bandage.get("pattern"));
        assertEquals(JsonParser.parseString("{\"count\": 4, \"id\": \"locational-health:bandage\"}"), bandage.get("result"));

        JsonObject morphine = read(recipes.resolve("morphine.json"));
        assertEquals("minecraft:crafting_shapeless", morphine.get("type").getAsString());
        assertEquals(JsonParser.parseString("[\"minecraft:glass_bottle\", \"minecraft:poppy\", \"minecraft:poppy\","
                + " \"minecraft:hanging_roots\", \"minecraft:nether_wart\", \"minecraft:sweet_berries\"]"), morphine.get("ingredients"));
        assertEquals(JsonParser.parseString("{\"count\": 1, \"id\": \"locational-health:morphine\"}"), morphine.get("result"));
    }

    static JsonObject read(Path file) throws Exception {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }
}
