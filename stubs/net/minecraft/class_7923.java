package net.minecraft;

/** Stand-in for Minecraft's Registries (class_7923): the registries the mod writes to or reads. */
public final class class_7923 {
    public static final class_2378<class_1291> field_41174 = new class_2378<>(class_7924.STATUS_EFFECT);
    public static final class_2378<class_1792> field_41178 = new class_2378<>(class_7924.field_41197);
    public static final class_2378<class_1761> field_44687 = new class_2378<>(class_7924.field_44688);
    public static final class_2378<class_1842> POTION = new class_2378<>(class_7924.POTION);
    public static final class_2378<class_1320> ATTRIBUTE = new class_2378<>(class_7924.ATTRIBUTE);
    public static final class_2378<class_3414> SOUND_EVENT = new class_2378<>(class_7924.SOUND_EVENT);

    private class_7923() {
    }
}
