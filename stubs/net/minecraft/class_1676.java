package net.minecraft;

/** Stand-in for Minecraft's ProjectileEntity (class_1676): an arrow, a snowball, any shot thing. */
public class class_1676 extends class_1297 {
    public class_1676(class_1937 world) {
        super(world);
    }
}
