package net.minecraft;

/** Stand-in for Minecraft's UseAction (class_1839). */
public enum class_1839 {
    NONE,
    field_8946
}
