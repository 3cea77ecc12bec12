/*
 * Data-generation entry point that creates a single pack and registers ModRecipeProvider in it as
 * the only provider.
 */
package net.jalvitro.locational_health;

import net.jalvitro.locational_health.recipe.ModRecipeProvider;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

public class LocationalHealthDataGenerator implements DataGeneratorEntrypoint {
    @Override
    public void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator) {
        FabricDataGenerator.Pack pack = fabricDataGenerator.createPack();
        pack.addProvider(ModRecipeProvider::new);
    }

}
