package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's PlayerEntity (class_1657): game mode flags, messages, stats, sleeping and waking up. */
public class class_1657 extends class_1309 {
    private final String name;
    private boolean creative;
    private boolean spectator;
    private class_2561 lastMessage;
    private final Map<class_3445, Integer> stats = new HashMap<>();
    private boolean sleeping;
    private int sleepTimer;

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

    /** Lying down in a bed; the stand-in world has no beds, so any place will do. */
    public void startSleeping() {
        sleeping = true;
        sleepTimer = 0;
    }

    /** Asleep for the 100 ticks after which a sleep counts towards skipping the night. */
    public boolean method_7276() {
        return sleeping && sleepTimer >= 100;
    }

    /** Waking up, or leaving the bed; the sleep timer is left full unless told to skip it. */
    public void method_7358(boolean skipSleepTimer, boolean updateSleepingPlayers) {
        sleeping = false;
        sleepTimer = skipSleepTimer ? 0 : 100;
    }

    @Override
    public void tick() {
        super.tick();
        if (sleeping && sleepTimer < 100) {
            sleepTimer++;
        }
    }

    public void method_7259(class_3445 stat) {
        stats.merge(stat, 1, Integer::sum);
    }

    public int getStat(class_3445 stat) {
        return stats.getOrDefault(stat, 0);
    }
}
