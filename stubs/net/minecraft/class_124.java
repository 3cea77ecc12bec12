package net.minecraft;

/** Stand-in for Minecraft's Formatting (class_124): the text colours the mod uses, with their RGB values. */
public enum class_124 {
    field_1054(0xFFFF55),
    field_1060(0x55FF55),
    field_1063(0x555555),
    field_1078(0x5555FF);

    public final int color;

    class_124(int color) {
        this.color = color;
    }
}
