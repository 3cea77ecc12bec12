package net.jalvitro.locational_health;

import launcher.Launcher;
import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/**
 * Starts Mixin when the test JVM opens its session, before any test class is loaded, as Fabric
 * Loader does before the game's classes load; a class loaded earlier would miss the mod's mixin.
 */
public class MixinSession implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        // Runs as the session opens, before test classes are found, so none loads before Mixin is
        // ready.
        Launcher.initMixins();
    }
}
