package net.jalvitro.locational_health.bodypart;

/**
 * The body parts that carry their own health. The order is part of the protocol: HealBodyPartPayload
 * sends a part by its ordinal.
 */
public enum BodyPart {
    /**
     * The order is fixed: HealBodyPartPayload sends the ordinal, and the tests index their
     * per-part arrays by it. HEAD and CHEST are the only vital parts.
     */
    HEAD("Head", true),
    CHEST("Chest", true),
    LEFT_ARM("Left Arm", false),
    RIGHT_ARM("Right Arm", false),
    LEFT_LEG("Left Leg", false),
    RIGHT_LEG("Right Leg", false),
    LEFT_FOOT("Left Foot", false),
    RIGHT_FOOT("Right Foot", false);

    private final String displayName;
    private final boolean vital;

    BodyPart(String displayName, boolean vital) {
        this.displayName = displayName;
        this.vital = vital;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Vital parts kill the player when they fail.
     */
    public boolean isVital() {
        return vital;
    }
}
