package net.minecraft;

/** Stand-in for Minecraft's Stat (class_3445): a stat type and the value it counts. */
public record class_3445(class_3448 type, Object value) {
}
