package net.jalvitro.locational_health;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import launcher.Game;
import launcher.Launcher;

/** Starts the mod on the launcher for a test class, with the given config file, or none for the defaults. */
final class TestGames {
    static final Path CONFIG = Path.of("config/locational-health.json");

    private TestGames() {
    }

    static Game start(String configJson) {
        try {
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
