package net.minecraft;

/** Stand-in for Minecraft's ComponentType (class_9331): the key of one kind of item stack component. */
public record class_9331<T>(String name) {
}
