package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's ServerWorld (class_3218): the server side world of one server. */
public class class_3218 extends class_1937 {
    private final MinecraftServer server;

    public class_3218(MinecraftServer server, long time) {
        super(false, time);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }
}
