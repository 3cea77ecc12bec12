package net.minecraft;

/** Stand-in for Minecraft's Stats (class_3468). */
public final class class_3468 {
    public static final class_3448 field_15372 = new class_3448("minecraft:used");

    private class_3468() {
    }
}
