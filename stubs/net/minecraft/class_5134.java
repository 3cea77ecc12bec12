package net.minecraft;

/** Stand-in for Minecraft's EntityAttributes (class_5134): the two armor attributes the mod reads. */
public final class class_5134 {
    public static final class_6880<class_1320> field_23724 = class_2378.method_47985(class_7923.ATTRIBUTE,
            class_2960.method_60656("armor"), new class_1320("attribute.name.armor"));
    public static final class_6880<class_1320> field_23725 = class_2378.method_47985(class_7923.ATTRIBUTE,
            class_2960.method_60656("armor_toughness"), new class_1320("attribute.name.armor_toughness"));

    private class_5134() {
    }
}
