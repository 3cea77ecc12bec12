package net.fabricmc.fabric.api.datagen.v1.provider;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import com.google.gson.GsonBuilder;
import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.minecraft.class_2405;
import net.minecraft.class_2446;
import net.minecraft.class_7225;
import net.minecraft.class_8790;

/** Stand-in for Fabric API's FabricRecipeProvider: runs the recipe generator and writes data/NAMESPACE/recipe/NAME.json. */
public abstract class FabricRecipeProvider implements class_2405 {
    protected final FabricDataOutput output;
    private final CompletableFuture<class_7225.class_7874> registriesFuture;

    public FabricRecipeProvider(FabricDataOutput output, CompletableFuture<class_7225.class_7874> registriesFuture) {
        this.output = output;
        this.registriesFuture = registriesFuture;
    }

    protected abstract class_2446 method_62766(class_7225.class_7874 wrapperLookup, class_8790 recipeExporter);

    @Override
    public CompletableFuture<?> run() {
        class_8790 exporter = (id, recipe) -> {
            Path file = output.outputFolder().resolve("data/" + id.namespace() + "/recipe/" + id.path() + ".json");
            try {
                Files.createDirectories(file.getParent());
                // Writes Gson's reflective form of the recipe object straight to disk, unlike
                // Fabric API, which encodes each recipe with its codec through the data writer.
                Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(recipe) + "\n");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        };
        return registriesFuture.thenAccept(lookup -> method_62766(lookup, exporter).method_10419());
    }
}
