package net.minecraft;

/** Stand-in for Minecraft's EntityAttributeModifier (class_1322): an id and an added value. */
public record class_1322(class_2960 id, double comp_2449) {
}
