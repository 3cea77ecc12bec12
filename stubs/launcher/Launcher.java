package launcher;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in launcher: plays the game's and Fabric Loader's part for the mod. It reads
 * fabric.mod.json, starts Mixin with the configs named there before any Minecraft class loads, and
 * then hands over to {@link Game}, which calls the entrypoints and runs a world with one player.
 *
 * <pre>
 * Launcher start [ACTION ...]   runs the actions (default: tick 100), writes screenshot.png
 * Launcher datagen [FOLDER]     runs data generation into FOLDER (default: generated)
 * </pre>
 * The actions are listed in {@link Game#run(List)}.
 */
public final class Launcher {
    private Launcher() {
    }

    public static void main(String[] args) throws IOException {
        List<String> words = new ArrayList<>();
        for (String arg : args) {
            for (String word : arg.trim().split("\\s+")) {
                if (!word.isEmpty()) words.add(word);
            }
        }
        String mode = words.isEmpty() ? "start" : words.remove(0);
        initMixins();
        if (mode.equals("datagen")) {
            Game.datagen(java.nio.file.Path.of(words.isEmpty() ? "generated" : words.get(0)));
        } else {
            Game game = Game.start();
            game.run(words.isEmpty() ? List.of("tick", "100") : words);
            game.screenshot("screenshot.png");
        }
    }

    /** Starts the game as the tests do: Mixin first, then the entrypoints, the world and the player. */
    public static Game start() {
        initMixins();
        return Game.start();
    }

    /** Starts Mixin with the mixin configs that fabric.mod.json names. */
    public static void initMixins() {
        List<String> configs = new ArrayList<>();
        for (JsonElement config : modJson().getAsJsonArray("mixins")) {
            configs.add(config.getAsString());
        }
        MixinSetup.init(configs);
    }

    static JsonObject modJson() {
        try (InputStream in = Launcher.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
