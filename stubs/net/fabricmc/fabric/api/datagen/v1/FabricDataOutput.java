package net.fabricmc.fabric.api.datagen.v1;

import java.nio.file.Path;

/** Stand-in for Fabric API's FabricDataOutput: the mod id and the folder generated files go to. */
public record FabricDataOutput(String modId, Path outputFolder) {
}
