/*
 * Payload naming a body part by index, plus a heal amount and a heal duration, registered under
 * the id locational-health:heal_body_part.
 */
package net.jalvitro.locational_health.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record HealBodyPartPayload(int bodyPartIndex, float healAmount, int healDuration) implements class_8710 {
    public static final class_8710.class_9154<HealBodyPartPayload> ID = new class_8710.class_9154<>(
        class_2960.method_60655("locational-health", "heal_body_part")
    );

    /**
     * Encodes and decodes the fields in declaration order, with field_48550 for both ints and
     * field_48552 for the float. The order must match the constructor's parameters, because
     * HealBodyPartPayload::new receives the decoded values by position.
     */
    public static final class_9139<class_9129, HealBodyPartPayload> CODEC = class_9139.method_56436(
        class_9135.field_48550,
        HealBodyPartPayload::bodyPartIndex,
        class_9135.field_48552,
        HealBodyPartPayload::healAmount,
        class_9135.field_48550,
        HealBodyPartPayload::healDuration,
        HealBodyPartPayload::new
    );

    @Override 
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
