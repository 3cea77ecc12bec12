package net.minecraft;

import java.util.concurrent.CompletableFuture;

/** Stand-in for Minecraft's DataProvider (class_2405): writes its files when run. */
public interface class_2405 {
    CompletableFuture<?> run();

    String method_10321();
}
