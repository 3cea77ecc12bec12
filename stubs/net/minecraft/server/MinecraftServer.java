package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Queue;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;

/**
 * Stand-in for Minecraft's MinecraftServer: one world and its players. A tick advances the world
 * time, runs the tasks handed to execute, ticks each player, then the END_SERVER_TICK handlers.
 */
public class MinecraftServer {
    private final class_3324 playerManager = new class_3324();
    private final class_3218 world;
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public MinecraftServer(long worldTime) {
        this.world = new class_3218(this, worldTime);
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_3218 getOverworld() {
        return world;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /**
     * Unlike the real server, START_SERVER_TICK never fires here, only END_SERVER_TICK.
     */
    public void tick() {
        world.setTime(world.method_75260() + 1);
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        for (class_3222 player : playerManager.method_14571()) {
            player.tick();
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
