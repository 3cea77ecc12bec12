package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.server.MinecraftServer;

/** Stand-in for Fabric API's ServerPlayNetworking: decodes a received payload and hands it to its receiver. */
public final class ServerPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> receivers = new HashMap<>();

    private ServerPlayNetworking() {
    }

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        return receivers.putIfAbsent(id, handler) == null;
    }

    /** What the server's connection does with a payload that arrives from a player. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void receive(MinecraftServer server, class_3222 player, class_8710.class_9154<T> id, class_9129 buf) {
        T payload = PayloadTypeRegistry.playC2S().get(id).decode(buf);
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) receivers.get(id);
        if (handler != null) {
            // The handler runs at once on the calling thread; Fabric API runs it on the server
            // thread.
            handler.receive(payload, new Context() {
                @Override
                public MinecraftServer server() {
                    return server;
                }

                @Override
                public class_3222 player() {
                    return player;
                }
            });
        }
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /**
     * Fabric API's Context also has responseSender(), absent here.
     */
    public interface Context {
        MinecraftServer server();

        class_3222 player();
    }
}
