package net.minecraft;

/** Stand-in for Minecraft's AttributeModifierSlot (class_9274): where a modifier is active. */
public enum class_9274 {
    ANY,
    ARMOR,
    FEET,
    LEGS,
    CHEST,
    HEAD;

    public boolean method_57286(class_1304 slot) {
        return switch (this) {
            // ARMOR matches hand slots too here, unlike Minecraft.
            case ANY, ARMOR -> true;
            default -> name().equalsIgnoreCase(slot.method_5923());
        };
    }

    public static class_9274 forSlot(class_1304 slot) {
        return valueOf(slot.method_5923().toUpperCase());
    }
}
