package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's PlayerEntity (class_1657): game mode flags, messages, stats and waking up. */
public class class_1657 extends class_1309 {
    private final String name;
    private boolean creative;
    private boolean spectator;
    private class_2561 lastMessage;
    private final Map<class_3445, Integer> stats = new HashMap<>();

    public class_1657(class_1937 world, String name) {
        super(world);
        this.name = name;
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public boolean method_68878() {
        return creative;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    @Override
    public boolean method_7325() {
        return spectator;
    }

    public void setSpectator(boolean spectator) {
        this.spectator = spectator;
    }

    /** Keeps the last message shown to the player, on the action bar or in chat. */
    public void method_7353(class_2561 message, boolean overlay) {
        lastMessage = message;
    }

    public class_2561 getLastMessage() {
        return lastMessage;
    }

    /** Waking up; the stand-in world has no beds to leave, so only the mod's mixin acts here. */
    public void method_7358(boolean skipSleepTimer, boolean updateSleepingPlayers) {
    }

    public void method_7259(class_3445 stat) {
        stats.merge(stat, 1, Integer::sum);
    }

    public int getStat(class_3445 stat) {
        return stats.getOrDefault(stat, 0);
    }
}
