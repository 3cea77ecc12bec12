package net.minecraft;

import com.google.gson.JsonObject;

/** Stand-in for Minecraft's RecipeExporter (class_8790): takes each recipe with its id. */
public interface class_8790 {
    void accept(class_2960 id, JsonObject recipe);
}
