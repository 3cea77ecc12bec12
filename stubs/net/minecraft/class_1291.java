package net.minecraft;

/** Stand-in for Minecraft's StatusEffect (class_1291): a category and a colour. */
public class class_1291 {
    private final class_4081 category;
    private final int color;

    protected class_1291(class_4081 category, int color) {
        this.category = category;
        this.color = color;
    }

    public static class_1291 of(class_4081 category, int color) {
        return new class_1291(category, color);
    }

    public boolean method_5552(int duration, int amplifier) {
        return false;
    }
}
