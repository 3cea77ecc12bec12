package net.minecraft;

import java.util.function.Function;

/** Stand-in for Minecraft's Items (class_1802): the vanilla items the mod names, registered under their ids. */
public final class class_1802 {
    public static final class_1792 AIR = register("air", new class_1792.class_1793());
    public static final class_1792 field_8276 = register("string", new class_1792.class_1793());
    public static final class_1792 field_8407 = register("paper", new class_1792.class_1793());
    public static final class_1792 field_8469 = register("glass_bottle", new class_1792.class_1793());
    public static final class_1792 field_19044 = register("white_wool", new class_1792.class_1793());
    public static final class_1792 field_17520 = register("cactus", new class_1792.class_1793());
    public static final class_1792 field_8491 = register("dandelion", new class_1792.class_1793());
    public static final class_1792 field_8880 = register("poppy", new class_1792.class_1793());
    public static final class_1792 field_17514 = register("lily_of_the_valley", new class_1792.class_1793());
    public static final class_1792 field_28656 = register("hanging_roots", new class_1792.class_1793());
    public static final class_1792 field_8790 = register("nether_wart", new class_1792.class_1793());
    public static final class_1792 field_16998 = register("sweet_berries", new class_1792.class_1793());
    /** An item added in 1.21.5 whose id is not known here; "wildflowers" is an assumption. */
    public static final class_1792 field_56556 = register("wildflowers", new class_1792.class_1793());
    /**
     * Potions get no default potion contents component here, so a fresh stack's potion contents
     * read null, where Minecraft gives every potion item empty potion contents by default.
     */
    public static final class_1792 field_8574 = register("potion", new class_1792.class_1793().method_7889(1), class_1812::new);
    public static final class_1792 field_8436 = register("splash_potion", new class_1792.class_1793().method_7889(1), class_1812.Thrown::new);
    public static final class_1792 field_8150 = register("lingering_potion", new class_1792.class_1793().method_7889(1), class_1812.Thrown::new);

    private class_1802() {
    }

    public static class_1792 register(String name, class_1792.class_1793 settings) {
        return register(name, settings, class_1792::new);
    }

    private static class_1792 register(String name, class_1792.class_1793 settings, Function<class_1792.class_1793, class_1792> factory) {
        class_2960 id = class_2960.method_60656(name);
        return class_2378.method_10230(class_7923.field_41178, id,
                factory.apply(settings.method_63686(class_5321.method_29179(class_7924.field_41197, id))));
    }
}
