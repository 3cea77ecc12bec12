package net.minecraft;

/** Stand-in for Minecraft's RenderTickCounter (class_9779): the launcher draws whole ticks, so the partial tick is 0. */
public class class_9779 {
}
