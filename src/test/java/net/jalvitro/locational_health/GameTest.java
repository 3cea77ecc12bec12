package net.jalvitro.locational_health;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import launcher.Game;
import launcher.Launcher;
import net.jalvitro.locational_health.bodypart.BodyPart;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/** A test class that starts the mod once on the launcher with the default config, and a fresh player for each test. */
abstract class GameTest {
    /**
     * This path is relative to the working directory. start() deletes the file each time, so one
     * test class's config never reaches another.
     */
    static final Path CONFIG = Path.of("config/locational-health.json");
    /**
     * The game is shared by every test in a class. Only the player is reset between tests.
     */
    static Game game;

    @BeforeAll
    static void startGame() {
        game = start(null);
    }

    @BeforeEach
    void freshPlayer() {
        game.rejoin();
        game.tick(1);
    }

    float hp(BodyPart part) {
        return game.parts().getHealth(part);
    }

    /** Starts the mod on the launcher with the given config file, or none for the defaults. */
    static Game start(String configJson) {
        try {
            // With null, no file exists, so the mod starts from its defaults.
            Files.deleteIfExists(CONFIG);
            if (configJson != null) {
                Files.createDirectories(CONFIG.getParent());
                Files.writeString(CONFIG, configJson);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Launcher.start();
    }
}
