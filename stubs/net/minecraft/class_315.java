package net.minecraft;

/** Stand-in for Minecraft's GameOptions (class_315). */
public class class_315 {
    /** hudHidden, toggled with F1 in the game. */
    public boolean field_1842;
}
