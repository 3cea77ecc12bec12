package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.server.MinecraftServer;

/** Stand-in for Fabric API's ClientPlayNetworking: encodes a payload and sends it to the client's server as its player. */
public final class ClientPlayNetworking {
    private ClientPlayNetworking() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void send(T payload) {
        class_8710.class_9154<T> id = (class_8710.class_9154<T>) payload.method_56479();
        class_9129 buf = new class_9129();
        PayloadTypeRegistry.playC2S().get(id).encode(buf, payload);

        class_310 client = class_310.method_1551();
        MinecraftServer server = client.getServer();
        class_3222 sender = server.method_3760().method_14571().stream()
                .filter(player -> player.method_5667().equals(client.field_1724.method_5667()))
                .findFirst().orElseThrow(() -> new IllegalStateException("Not connected"));
        // Calls the server receiver at once on this thread, unlike Fabric API, which sends the
        // payload over the connection.
        ServerPlayNetworking.receive(server, sender, id, buf);
    }
}
