package net.minecraft;

/** Stand-in for Minecraft's Potion (class_1842). */
public record class_1842(String name) {
}
