package net.fabricmc.fabric.api.datagen.v1;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_2405;
import net.minecraft.class_7225;

/** Stand-in for Fabric API's FabricDataGenerator: packs of providers, each made by its factory and run. */
public final class FabricDataGenerator {
    private final FabricDataOutput output;
    private final List<Pack> packs = new ArrayList<>();

    public FabricDataGenerator(String modId, Path outputFolder) {
        this.output = new FabricDataOutput(modId, outputFolder);
    }

    public Pack createPack() {
        Pack pack = new Pack();
        packs.add(pack);
        return pack;
    }

    /** Runs every provider added to a pack; returns the names of the providers that ran. */
    public List<String> run() {
        // An empty lookup stands in for the game's registries.
        CompletableFuture<class_7225.class_7874> registries = CompletableFuture.completedFuture(new class_7225.class_7874() { });
        List<String> names = new ArrayList<>();
        for (Pack pack : packs) {
            for (Pack.RegistryDependentFactory<?> factory : pack.factories) {
                class_2405 provider = factory.create(output, registries);
                provider.run().join();
                names.add(provider.method_10321());
            }
        }
        return names;
    }

    public final class Pack {
        private final List<RegistryDependentFactory<?>> factories = new ArrayList<>();

        public <T extends class_2405> T addProvider(RegistryDependentFactory<T> factory) {
            factories.add(factory);
            // Returns null, where Fabric API builds the provider at once and returns it; here
            // factories run only in run().
            return null;
        }

        @FunctionalInterface
        public interface RegistryDependentFactory<T extends class_2405> {
            T create(FabricDataOutput output, CompletableFuture<class_7225.class_7874> registriesFuture);
        }
    }
}
