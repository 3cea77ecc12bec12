package net.minecraft;

import java.util.Map;

/** Stand-in for Minecraft's EnchantmentHelper (class_1890). */
public final class class_1890 {
    private class_1890() {
    }

    /** The protection levels carried by the stacks in the entity's armor slots, added up. */
    public static float method_8219(class_3218 world, class_1309 user, class_1282 source) {
        float total = 0;
        for (class_1304 slot : class_1304.values()) {
            Map<String, Integer> enchantments = user.method_6118(slot).method_58694(class_9334.ENCHANTMENTS);
            if (enchantments != null) {
                // The source is ignored here; Minecraft checks it per enchantment.
                total += enchantments.getOrDefault("minecraft:protection", 0);
            }
        }
        return total;
    }
}
