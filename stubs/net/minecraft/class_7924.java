package net.minecraft;

/** Stand-in for Minecraft's RegistryKeys (class_7924): the keys of the registries the mod uses. */
public final class class_7924 {
    public static final class_5321<class_2378<class_1792>> field_41197 = class_5321.ofRegistry(class_2960.method_60656("item"));
    /**
     * The game names this registry creative_mode_tab, not item_group.
     */
    public static final class_5321<class_2378<class_1761>> field_44688 = class_5321.ofRegistry(class_2960.method_60656("item_group"));
    public static final class_5321<class_2378<class_1291>> STATUS_EFFECT = class_5321.ofRegistry(class_2960.method_60656("mob_effect"));
    public static final class_5321<class_2378<class_1842>> POTION = class_5321.ofRegistry(class_2960.method_60656("potion"));
    public static final class_5321<class_2378<class_8110>> DAMAGE_TYPE = class_5321.ofRegistry(class_2960.method_60656("damage_type"));
    public static final class_5321<class_2378<class_1320>> ATTRIBUTE = class_5321.ofRegistry(class_2960.method_60656("attribute"));
    public static final class_5321<class_2378<class_3414>> SOUND_EVENT = class_5321.ofRegistry(class_2960.method_60656("sound_event"));

    private class_7924() {
    }
}
