package net.minecraft;

import java.util.Map;

/** Stand-in for Minecraft's DataComponentTypes (class_9334): the stack components the mod reads. */
public final class class_9334 {
    public static final class_9331<class_9285> field_49636 = new class_9331<>("minecraft:attribute_modifiers");
    public static final class_9331<class_1844> field_49651 = new class_9331<>("minecraft:potion_contents");
    /** Enchantment id to level. */
    public static final class_9331<Map<String, Integer>> ENCHANTMENTS = new class_9331<>("minecraft:enchantments");

    private class_9334() {
    }
}
