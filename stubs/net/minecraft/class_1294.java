package net.minecraft;

/** Stand-in for Minecraft's StatusEffects (class_1294): the vanilla effects the mod reads or gives. */
public final class class_1294 {
    /**
     * Effects are plain class_1291 instances whose update check is always false, so poison, wither
     * and regeneration never act each tick, unlike in Minecraft.
     */
    public static final class_6880<class_1291> field_5899 = register("poison", class_4081.HARMFUL, 0x87A363);
    public static final class_6880<class_1291> field_5909 = register("slowness", class_4081.HARMFUL, 0x8BAFE0);
    public static final class_6880<class_1291> field_5911 = register("weakness", class_4081.HARMFUL, 0x484D48);
    public static final class_6880<class_1291> field_5916 = register("blindness", class_4081.HARMFUL, 0x1F1F23);
    public static final class_6880<class_1291> field_5919 = register("nausea", class_4081.HARMFUL, 0x551D4A);
    public static final class_6880<class_1291> field_5920 = register("wither", class_4081.HARMFUL, 0x736156);
    public static final class_6880<class_1291> field_5924 = register("regeneration", class_4081.field_18271, 0xCD5CAB);

    private class_1294() {
    }

    private static class_6880<class_1291> register(String name, class_4081 category, int color) {
        return class_2378.method_47985(class_7923.field_41174, class_2960.method_60656(name), class_1291.of(category, color));
    }
}
