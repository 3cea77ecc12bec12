/*
 * Data generator that writes the crafting recipes for the four items in ModItems. method_62766
 * returns an anonymous class_2446 whose method_10419 defines them. Three are shaped patterns in
 * category field_40642 and morphine is shapeless in field_40638. Each carries a criterion built
 * from method_32807 and either method_10420 or method_10426, and each is exported through
 * field_53721.
 */
package net.jalvitro.locational_health.recipe;

import java.util.concurrent.CompletableFuture;

import net.jalvitro.locational_health.item.ModItems;
import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.fabricmc.fabric.api.datagen.v1.provider.FabricRecipeProvider;
import net.minecraft.class_1802;
import net.minecraft.class_2446;
import net.minecraft.class_3489;
import net.minecraft.class_7225;
import net.minecraft.class_7800;
import net.minecraft.class_8790;

/**
 * Forwards the output and the registry lookup future to FabricRecipeProvider unchanged.
 */
public class ModRecipeProvider extends FabricRecipeProvider {
    public ModRecipeProvider(FabricDataOutput output, CompletableFuture<class_7225.class_7874> registriesFuture) {
        super(output, registriesFuture);
    }

    /**
     * Both arguments go into the returned instance, which builds the recipes when its method_10419
     * runs.
     */
    @Override
    protected class_2446 method_62766(class_7225.class_7874 wrapperLookup, class_8790 recipeExporter) {
        return new class_2446(wrapperLookup, recipeExporter) {
            // In the shaped recipes, spaces are empty slots and every symbol used in a row has a
            // key. Bandage yields 4 from a single middle row of two field_8276 items around one
            // tag item. Plaster yields 2 from a plus shape of five inputs. Bandage wrap fills all
            // nine slots, with the tag in the four corners. The shapeless morphine recipe takes
            // six inputs, because method_10449 adds field_8880 twice.
            @Override
            public void method_10419() {
                // Bandage: 4x Bandage
                this.method_62747(class_7800.field_40642, ModItems.BANDAGE, 4)
                        .method_10433('X', class_3489.field_15544)
                        .method_10434('*', class_1802.field_8276)
                        .method_10439("   ")
                        .method_10439("*X*")
                        .method_10439("   ")
                        .method_10429(method_32807(class_1802.field_19044), method_10420(class_3489.field_15544))
                        .method_10431(field_53721);

                // Plaster: 2x Plaster
                this.method_62747(class_7800.field_40642, ModItems.PLASTER, 2)
                        .method_10434('#', class_1802.field_17520)
                        .method_10433('X', class_3489.field_15544)
                        .method_10434('S', class_1802.field_8276)
                        .method_10434('P', class_1802.field_8407)
                        .method_10439(" # ")
                        .method_10439("SXS")
                        .method_10439(" P ")
                        .method_10429(method_32807(class_1802.field_19044), method_10420(class_3489.field_15544))
                        .method_10431(field_53721);

                // Bandage Wrap: 1x Bandage Wrap
                this.method_62747(class_7800.field_40642, ModItems.BANDAGE_WRAP, 1)
                        .method_10433('W', class_3489.field_15544)
                        .method_10434('X', class_1802.field_8276)
                        .method_10434('*', class_1802.field_8491)
                        .method_10434('A', class_1802.field_8880)
                        .method_10434('B', class_1802.field_56556)
                        .method_10434('C', class_1802.field_17514)
                        .method_10439("WCW")
                        .method_10439("*XA")
                        .method_10439("WBW")
                        .method_10429(method_32807(class_1802.field_19044), method_10420(class_3489.field_15544))
                        .method_10431(field_53721);

                // Morphine: 1x Morphine (Shapeless)
                this.method_62750(class_7800.field_40638, ModItems.MORPHINE, 1)
                        .method_10454(class_1802.field_8469)
                        .method_10449(class_1802.field_8880, 2)
                        .method_10454(class_1802.field_28656)
                        .method_10454(class_1802.field_8790)
                        .method_10454(class_1802.field_16998)
                        .method_10442(method_32807(class_1802.field_8469), method_10426(class_1802.field_8469))
                        .method_10431(field_53721);
            }
        };
    }

    @Override
    public String method_10321() {
        return "Locational Health Recipes";
    }
}
