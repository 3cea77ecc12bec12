package net.minecraft;

/** Stand-in for Minecraft's Potions (class_1847): registered potions. */
public final class class_1847 {
    public static final class_6880<class_1842> field_8963 = register("healing");
    public static final class_6880<class_1842> field_8980 = register("strong_healing");

    private class_1847() {
    }

    /**
     * Unlike Minecraft's, these potions carry no status effects.
     */
    private static class_6880<class_1842> register(String name) {
        return class_2378.method_47985(class_7923.POTION, class_2960.method_60656(name), new class_1842(name));
    }
}
