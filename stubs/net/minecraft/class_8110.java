package net.minecraft;

/** Stand-in for Minecraft's DamageType (class_8110): only its key is used, through class_8111. */
public final class class_8110 {
    private class_8110() {
    }
}
