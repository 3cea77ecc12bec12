/*
 * Creates and registers the mod's four healing items and the item group that lists them.
 * registerModItems must run before the static item fields hold anything. It registers each item
 * under the locational-health namespace through registerItem, then registers the group under
 * LOCATIONAL_HEALTH_GROUP_KEY. The group is built when the class loads, but its icon and entry
 * lambdas read the item fields only when they are invoked, so they see whatever registerModItems
 * has stored by then.
 */
package net.jalvitro.locational_health.item;

import net.jalvitro.locational_health.LocationalHealth;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public class ModItems {
    /**
     * Null until registerModItems assigns the registered instances; the group's icon and entry
     * lambdas read these fields.
     */
    public static class_1792 BANDAGE;
    public static class_1792 PLASTER;
    public static class_1792 BANDAGE_WRAP;
    public static class_1792 MORPHINE;

    public static final class_5321<class_1761> LOCATIONAL_HEALTH_GROUP_KEY = class_5321.method_29179(class_7924.field_44688,
            class_2960.method_60655("locational-health", "locational_health"));

    public static final class_1761 LOCATIONAL_HEALTH_GROUP = FabricItemGroup.builder()
            .method_47320(() -> new class_1799(BANDAGE))
            .method_47321(class_2561.method_43471("itemGroup.locational_health.locational_health"))
            .method_47317((displayContext, entries) -> {
                entries.method_45421(BANDAGE);
                entries.method_45421(PLASTER);
                entries.method_45421(BANDAGE_WRAP);
                entries.method_45421(MORPHINE);
            })
            .method_47324();

    public static void registerModItems() {
        LocationalHealth.LOGGER.info("Registering Mod Items for locational-health");

        // The registry key set in the settings repeats the namespace and name that registerItem
        // uses for the id, and each of the four items is written so that the two match.
        BANDAGE = registerItem("bandage", new BandageItem(new class_1792.class_1793()
                .method_63686(class_5321.method_29179(class_7924.field_41197, class_2960.method_60655("locational-health", "bandage")))
                .method_7889(16)));

        PLASTER = registerItem("plaster", new PlasterItem(new class_1792.class_1793()
                .method_63686(class_5321.method_29179(class_7924.field_41197, class_2960.method_60655("locational-health", "plaster")))
                .method_7889(16)));

        BANDAGE_WRAP = registerItem("bandage_wrap", new BandageWrapItem(new class_1792.class_1793()
                .method_63686(class_5321.method_29179(class_7924.field_41197, class_2960.method_60655("locational-health", "bandage_wrap")))
                .method_7889(16)));

        MORPHINE = registerItem("morphine", new MorphineItem(new class_1792.class_1793()
                .method_63686(class_5321.method_29179(class_7924.field_41197, class_2960.method_60655("locational-health", "morphine")))
                .method_7889(16)));

        class_2378.method_39197(class_7923.field_44687, LOCATIONAL_HEALTH_GROUP_KEY, LOCATIONAL_HEALTH_GROUP);
    }

    /**
     * Builds the id from locational-health plus the given name and returns what method_10230 gives
     * back, typed as the caller's item class; for example, registerItem("bandage", ...) registers
     * under locational-health:bandage.
     */
    public static <T extends class_1792> T registerItem(String name, T item) {
        class_2960 id = class_2960.method_60655("locational-health", name);
        return class_2378.method_10230(class_7923.field_41178, id, item);
    }
}
