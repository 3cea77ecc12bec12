package net.minecraft;

/** Stand-in for Minecraft's InputUtil (class_3675) and its key Type (class_307). */
public final class class_3675 {
    private class_3675() {
    }

    /**
     * Has no SCANCODE type, unlike Minecraft's.
     */
    public enum class_307 {
        field_1668,
        MOUSE
    }
}
