/*
 * Computes armor for the locational damage model, one body part at a time. Each BodyPart maps to
 * one equipment slot, with the slot that covers CHEST also covering both arms. The armor and
 * toughness values read from that slot's item attribute modifiers are scaled up. Armor is
 * multiplied by a per-material factor chosen from the item's id text, or interpolated from the
 * armor value when no material word matches. Toughness is simply doubled. applyArmorReduction and
 * applyEnchantmentReduction turn these numbers into reduced damage, damageArmor wears the covering
 * pieces, and the display helpers infer a slot from the stack alone to show the same scaled
 * values.
 */
package net.jalvitro.locational_health.armor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.jalvitro.locational_health.LocationalHealth;
import net.jalvitro.locational_health.bodypart.BodyPart;
import net.minecraft.class_1282;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1890;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_8103;
import net.minecraft.class_9285;
import net.minecraft.class_9334;

public class ArmorHandler {

    // Diamond armor base multipliers
    private static final float DIAMOND_HELMET_MULT = 5.0f;
    /**
     * Each multiplier scales the attribute armor value and the result is rounded; a chest piece
     * with base 8 becomes round(8 × 2.375) = 19 locational armor.
     */
    private static final float DIAMOND_CHEST_MULT = 2.375f;
    private static final float DIAMOND_LEGS_MULT = 2.667f;
    private static final float DIAMOND_BOOTS_MULT = 4.0f;

    // Iron armor base multipliers
    private static final float IRON_HELMET_MULT = 5.5f;
    private static final float IRON_CHEST_MULT = 2.5f;
    private static final float IRON_LEGS_MULT = 2.8f;
    private static final float IRON_BOOTS_MULT = 4.5f;

    // Leather armor base multipliers
    private static final float LEATHER_HELMET_MULT = 7.0f;
    private static final float LEATHER_CHEST_MULT = 3.0f;
    private static final float LEATHER_LEGS_MULT = 4.0f;
    private static final float LEATHER_BOOTS_MULT = 6.0f;

    // Default fallback multipliers
    private static final float DEFAULT_HELMET_MULT = 5.5f;
    private static final float DEFAULT_CHEST_MULT = 2.5f;
    private static final float DEFAULT_LEGS_MULT = 2.8f;
    private static final float DEFAULT_BOOTS_MULT = 4.5f;

    /**
     * Inverse of getArmorSlotsForBodyPart. Any slot other than the four handled here yields an
     * empty set, and a new set is built on every call.
     */
    public static Set<BodyPart> getProtectedBodyParts(class_1304 slot) {
        Set<BodyPart> parts = new HashSet<>();

        switch (slot) {
            case field_6169:
                parts.add(BodyPart.HEAD);
                break;
            case field_6174:
                parts.add(BodyPart.CHEST);
                parts.add(BodyPart.LEFT_ARM);
                parts.add(BodyPart.RIGHT_ARM);
                break;
            case field_6172:
                parts.add(BodyPart.LEFT_LEG);
                parts.add(BodyPart.RIGHT_LEG);
                break;
            case field_6166:
                parts.add(BodyPart.LEFT_FOOT);
                parts.add(BodyPart.RIGHT_FOOT);
                break;
            default:
                break;
        }

        return parts;
    }

    /**
     * Returns at most one slot per part. A part not listed in the switch gets an empty list, which
     * makes its armor and toughness sum to zero.
     */
    public static List<class_1304> getArmorSlotsForBodyPart(BodyPart part) {
        List<class_1304> slots = new ArrayList<>();

        switch (part) {
            case HEAD:
                slots.add(class_1304.field_6169);
                break;
            case LEFT_ARM:
            case RIGHT_ARM:
            case CHEST:
                slots.add(class_1304.field_6174);
                break;
            case LEFT_LEG:
            case RIGHT_LEG:
                slots.add(class_1304.field_6172);
                break;
            case LEFT_FOOT:
            case RIGHT_FOOT:
                slots.add(class_1304.field_6166);
                break;
        }

        return slots;
    }

    /**
     * Gets the base armor value from the stack's attribute modifiers
     */
    private static float getBaseArmorValue(class_1799 stack, class_1304 slot) {
        if (stack.method_7960()) return 0.0f;

        // Only the first entry whose slot matches and whose attribute is field_23724 supplies the
        // value. Later matching entries are ignored, so several armor modifiers on one item are
        // not summed.
        var modifiers = stack.method_58695(class_9334.field_49636, class_9285.field_49326);

        for (var entry : modifiers.comp_2393()) {
            if (entry.comp_2397().method_57286(slot) &&
                    entry.comp_2395().method_55838(class_5134.field_23724)) {
                return (float) entry.comp_2396().comp_2449();
            }
        }

        return 0.0f;
    }

    /**
     * Determines the material multiplier based on item name and slot
     */
    private static float getArmorMultiplier(class_1799 stack, class_1304 slot, float baseArmor) {
        if (stack.method_7960()) {
            return getDefaultMultiplierForSlot(slot);
        }

        // The material is matched by substring on the lower-cased toString of the item, and the
        // checks run in order. An id containing both "diamond" and "iron" therefore gets the
        // diamond multipliers.
        String itemId = stack.method_7909().toString().toLowerCase();

        // Check for specific materials by item ID
        if (itemId.contains("diamond")) {
            return switch (slot) {
                case field_6169 -> DIAMOND_HELMET_MULT;
                case field_6174 -> DIAMOND_CHEST_MULT;
                case field_6172 -> DIAMOND_LEGS_MULT;
                case field_6166 -> DIAMOND_BOOTS_MULT;
                default -> getDefaultMultiplierForSlot(slot);
            };
        }

        // Each slot gets its own factor on top of diamond; a netherite helmet uses 5.0 × 1.2 =
        // 6.0.
        if (itemId.contains("netherite")) {
            // Netherite scales up the diamond multipliers
            return switch (slot) {
                case field_6169 -> DIAMOND_HELMET_MULT * 1.2f;
                case field_6174 -> DIAMOND_CHEST_MULT * 1.21f;
                case field_6172 -> DIAMOND_LEGS_MULT * 1.19f;
                case field_6166 -> DIAMOND_BOOTS_MULT * 1.17f;
                default -> getDefaultMultiplierForSlot(slot);
            };
        }

        if (itemId.contains("iron")) {
            return switch (slot) {
                case field_6169 -> IRON_HELMET_MULT;
                case field_6174 -> IRON_CHEST_MULT;
                case field_6172 -> IRON_LEGS_MULT;
                case field_6166 -> IRON_BOOTS_MULT;
                default -> getDefaultMultiplierForSlot(slot);
            };
        }

        // Each chainmail value sits between the iron and leather values for its slot; for example,
        // helmet 6.25 lies between 5.5 and 7.0.
        if (itemId.contains("chainmail")) {
            return switch (slot) {
                case field_6169 -> 6.25f;
                case field_6174 -> 2.75f;
                case field_6172 -> 3.4f;
                case field_6166 -> 5.25f;
                default -> getDefaultMultiplierForSlot(slot);
            };
        }

        if (itemId.contains("gold") || itemId.contains("golden")) {
            // Gold uses the same multipliers as iron
            return switch (slot) {
                case field_6169 -> IRON_HELMET_MULT;
                case field_6174 -> IRON_CHEST_MULT;
                case field_6172 -> IRON_LEGS_MULT;
                case field_6166 -> IRON_BOOTS_MULT;
                default -> getDefaultMultiplierForSlot(slot);
            };
        }

        if (itemId.contains("leather")) {
            return switch (slot) {
                case field_6169 -> LEATHER_HELMET_MULT;
                case field_6174 -> LEATHER_CHEST_MULT;
                case field_6172 -> LEATHER_LEGS_MULT;
                case field_6166 -> LEATHER_BOOTS_MULT;
                default -> getDefaultMultiplierForSlot(slot);
            };
        }

        // Returns the iron helmet multiplier whatever the slot is.
        if (itemId.contains("turtle")) {
            // Turtle shell - special case
            return IRON_HELMET_MULT;
        }

        // Check for modded armor by armor value patterns
        return calculateModdedArmorMultiplier(baseArmor, slot);
    }

    /**
     * Gets default multiplier for a slot when no specific material is detected
     */
    private static float getDefaultMultiplierForSlot(class_1304 slot) {
        return switch (slot) {
            case field_6169 -> DEFAULT_HELMET_MULT;
            case field_6174 -> DEFAULT_CHEST_MULT;
            case field_6172 -> DEFAULT_LEGS_MULT;
            case field_6166 -> DEFAULT_BOOTS_MULT;
            // Slots outside the four armor slots fall back to the chest multiplier.
            default -> DEFAULT_CHEST_MULT;
        };
    }

    /**
     * Calculate a reasonable multiplier for modded armor based on armor values
     */
    private static float calculateModdedArmorMultiplier(float baseArmor, class_1304 slot) {
        // For most modded armor, interpolate between leather and netherite
        // based on the total armor value
        float leatherBase, ironBase, diamondBase, netheriteBase;
        float leatherMult, ironMult, diamondMult;

        // Each slot sets armor anchor values for the leather, iron and diamond tiers. The
        // multiplier is interpolated between the anchors that surround baseArmor, and anything at
        // or below the leather anchor gets the leather multiplier; a helmet with base 0.5 gets
        // 7.0.
        switch (slot) {
            case field_6169 -> {
                leatherBase = 1f; ironBase = 2f; diamondBase = 3f; netheriteBase = 3f;
                leatherMult = LEATHER_HELMET_MULT; ironMult = IRON_HELMET_MULT;
                diamondMult = DIAMOND_HELMET_MULT;
            }
            case field_6174 -> {
                leatherBase = 3f; ironBase = 6f; diamondBase = 8f; netheriteBase = 8f;
                leatherMult = LEATHER_CHEST_MULT; ironMult = IRON_CHEST_MULT;
                diamondMult = DIAMOND_CHEST_MULT;
            }
            case field_6172 -> {
                leatherBase = 2f; ironBase = 5f; diamondBase = 6f; netheriteBase = 6f;
                leatherMult = LEATHER_LEGS_MULT; ironMult = IRON_LEGS_MULT;
                diamondMult = DIAMOND_LEGS_MULT;
            }
            case field_6166 -> {
                leatherBase = 1f; ironBase = 2f; diamondBase = 3f; netheriteBase = 3f;
                leatherMult = LEATHER_BOOTS_MULT; ironMult = IRON_BOOTS_MULT;
                diamondMult = DIAMOND_BOOTS_MULT;
            }
            default -> {
                return getDefaultMultiplierForSlot(slot);
            }
        }

        // Interpolate based on base armor value
        if (baseArmor <= leatherBase) {
            return leatherMult;
        } else if (baseArmor <= ironBase) {
            // Chest base 4.5 lies between the anchors 3 and 6, so t = 0.5 and the result is
            // lerp(3.0, 2.5, 0.5) = 2.75.
            float t = (baseArmor - leatherBase) / (ironBase - leatherBase);
            return lerp(leatherMult, ironMult, t);
        } else if (baseArmor <= diamondBase) {
            float t = (baseArmor - ironBase) / (diamondBase - ironBase);
            return lerp(ironMult, diamondMult, t);
        } else {
            // Above diamond level, scale the netherite multiplier by how far the armor exceeds the netherite base
            float t = baseArmor / netheriteBase;
            float value = diamondMult * 1.07f;
            if (baseArmor <= netheriteBase){
                return diamondMult;
            } else {
                return value * t;
            }
        }
    }

    /**
     * Linear interpolation helper
     */
    private static float lerp(float a, float b, float t) {
        // Clamps t to the range 0 to 1, so the result always stays between a and b.
        return a + (b - a) * Math.max(0, Math.min(1, t));
    }

    /**
     * Dynamic armor scaling system
     * Calculates scaled armor based on base armor value and material type
     */
    private static float getScaledArmorValue(class_1799 stack, class_1304 slot) {
        float baseArmor = getBaseArmorValue(stack, slot);
        // A non-positive base means the stack gives no armor in this slot, so the multiplier
        // lookup is skipped.
        if (baseArmor <= 0) {
            return 0.0f;
        }

        float multiplier = getArmorMultiplier(stack, slot, baseArmor);
        // Math.round returns an int that is widened back to float; a base of 3 with multiplier 5.5
        // gives 16.5, which rounds to 17.
        return Math.round(baseArmor * multiplier);
    }

    /**
     * Gets the base armor toughness from the stack's attribute modifiers
     */
    private static float getArmorToughness(class_1799 stack, class_1304 slot) {
        if (stack.method_7960()) return 0.0f;

        var modifiers = stack.method_58695(class_9334.field_49636, class_9285.field_49326);

        for (var entry : modifiers.comp_2393()) {
            if (entry.comp_2397().method_57286(slot) &&
                    entry.comp_2395().method_55838(class_5134.field_23725)) {
                return (float) entry.comp_2396().comp_2449();
            }
        }

        return 0.0f;
    }

    /**
     * Dynamic armor toughness scaling system
     * Scales armor toughness by a hardcoded 2x
     */
    private static float getScaledArmorToughness(class_1799 stack, class_1304 slot) {
        float baseToughness = getArmorToughness(stack, slot);
        if (baseToughness <= 0) {
            return 0.0f;
        }

        // Hardcoded 2x armor toughness scaling
        return Math.round(baseToughness * 2f);
    }

    /**
     * Calculates total armor for a body part with dynamic scaling
     */
    public static float getArmorPointsForBodyPart(class_1657 player, BodyPart part) {
        float totalArmor = 0.0f;

        // The part's armor is read from whatever stack method_6118 returns for each slot mapped to
        // that part, scaled, and summed.
        for (class_1304 slot : getArmorSlotsForBodyPart(part)) {
            class_1799 armorStack = player.method_6118(slot);
            totalArmor += getScaledArmorValue(armorStack, slot);
        }

        return totalArmor;
    }

    /**
     * Calculates total armor toughness for a body part with dynamic scaling
     */
    public static float getToughnessForBodyPart(class_1657 player, BodyPart part) {
        float totalToughness = 0.0f;

        for (class_1304 slot : getArmorSlotsForBodyPart(part)) {
            class_1799 armorStack = player.method_6118(slot);
            totalToughness += getScaledArmorToughness(armorStack, slot);
        }

        return totalToughness;
    }

    /**
     * Reduces damage using the armor points and toughness covering the body part.
     * Sources that bypass armor are not reduced.
     */
    public static float applyArmorReduction(class_1657 player, BodyPart part, class_1282 source, float damage) {
        // Sources tagged field_42241 pass through unchanged; damageArmor uses the same tag to skip
        // wear.
        if (source.method_48789(class_8103.field_42241)) {
            return damage;
        }

        float armorPoints = getArmorPointsForBodyPart(player, part);
        float toughness = getToughnessForBodyPart(player, part);

        if (armorPoints <= 0) {
            return damage;
        }

        // Reduction shrinks as damage grows; toughness softens that drop
        float maxReduction = armorPoints * 0.8f; // Max 80% reduction
        // Example with armorPoints 19, toughness 4 and damage 9: the divisor is 2 + 1 = 3 and
        // scaledReduction is 19 − 3 = 16. That is capped to 15.2, which gives a multiplier of 0.2
        // and damage of 1.8. With damage 60, scaledReduction is −1 and becomes 0, so the full
        // damage goes through.
        float scaledReduction = armorPoints - (damage / (2f + (toughness / 4f)));

        // Ensure reduction doesn't exceed the maximum or go negative
        float armorReduction = Math.min(maxReduction, Math.max(0f, scaledReduction));

        // Convert to damage multiplier (lower armor = higher multiplier)
        float damageMultiplier = 1f - (armorReduction / armorPoints);

        // Clamp to reasonable bounds (never completely negate damage)
        damageMultiplier = Math.max(0.1f, Math.min(1.0f, damageMultiplier));

        float reducedDamage = damage * damageMultiplier;

        // Debug logging
        LocationalHealth.LOGGER.info("Armor protection for {}: {} points, {} toughness -> {} damage reduced to {} ({}% reduction)",
                part.getDisplayName(), armorPoints, toughness, damage, reducedDamage,
                Math.round((1f - damageMultiplier) * 100f));

        return Math.max(0.0f, reducedDamage);
    }

    public static float applyEnchantmentReduction(class_1657 player, BodyPart part, class_1282 source, float damage) {
        // The protection total comes from the whole player through class_1890.method_8219, not
        // from the part's slot. The part is used only in the log line.
        if (source.method_48789(class_8103.field_42245)) {
            return damage;
        }

        if (player instanceof class_3222 serverPlayer) {
            // Use vanilla's enchantment helper for the protection amount
            class_3218 world = serverPlayer.method_51469();

            float totalProtection = class_1890.method_8219(world, serverPlayer, source);

            // The total is capped at 20, so the reduction is at most 80%; 8 levels give a
            // multiplier of 1 − 0.32 = 0.68.
            float protectionReduction = Math.min(20f, totalProtection);
            float damageMultiplier = 1f - (protectionReduction * 0.04f); // 4% per protection level
            float reducedDamage = damage * damageMultiplier;

            if (totalProtection > 0) {
                LocationalHealth.LOGGER.info("Enchantment protection for {}: {} levels -> {} damage reduced to {}",
                        part.getDisplayName(), totalProtection, damage, reducedDamage);
            }

            return Math.max(0.0f, reducedDamage);
        }

        // Players that are not class_3222 get no enchantment reduction.
        return damage;
    }

    /**
     * Each covering armor piece gains exactly one damage point per call, whatever the damage
     * amount. The call does nothing when method_68878 is true, when armor reduced the damage by
     * 0.01 or less, or when the source has the armor-bypass tag.
     */
    public static void damageArmor(class_3222 player, BodyPart part, class_1282 source, float originalDamage, float reducedDamage) {
        if (player.method_68878()) {
            return;
        }

        if (originalDamage <= reducedDamage + 0.01f) {
            return;
        }

        // Armor-bypassing damage never harms armor
        if (source.method_48789(class_8103.field_42241)) {
            return;
        }

        List<class_1304> armorSlots = getArmorSlotsForBodyPart(part);

        for (class_1304 slot : armorSlots) {
            class_1799 armorStack = player.method_6118(slot);
            if (!armorStack.method_7960() && isArmor(armorStack, slot)) {
                int currentDamage = armorStack.method_7919();
                int maxDamage = armorStack.method_7936();

                if (maxDamage > 0) {
                    // When the new damage reaches the maximum, method_20235 is called with the
                    // item and slot before the stack shrinks by one, so the stack still holds the
                    // item during that call.
                    armorStack.method_7974(currentDamage + 1);

                    if (armorStack.method_7919() >= maxDamage) {
                        player.method_20235(armorStack.method_7909(), slot);
                        armorStack.method_7934(1);
                    }
                }
            }
        }
    }

    /**
     * Uses the same test as getBaseArmorValue but ignores the amount, so a matching modifier
     * counts even if its value is zero.
     */
    private static boolean isArmor(class_1799 stack, class_1304 slot) {
        if (stack.method_7960()) return false;

        var modifiers = stack.method_58695(class_9334.field_49636, class_9285.field_49326);

        for (var entry : modifiers.comp_2393()) {
            if (entry.comp_2397().method_57286(slot) &&
                    entry.comp_2395().method_55838(class_5134.field_23724)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Uses the first entry that carries the field_23724 attribute and tests the slots in a fixed
     * order. When no entry matches, it falls back to field_6174, for which getScaledArmorValue
     * then returns 0.
     */
    private static class_1304 getArmorSlot(class_1799 stack) {
        var modifiers = stack.method_58695(class_9334.field_49636, class_9285.field_49326);

        for (var entry : modifiers.comp_2393()) {
            if (entry.comp_2395().method_55838(class_5134.field_23724)) {
                if (entry.comp_2397().method_57286(class_1304.field_6169)) return class_1304.field_6169;
                if (entry.comp_2397().method_57286(class_1304.field_6174)) return class_1304.field_6174;
                if (entry.comp_2397().method_57286(class_1304.field_6172)) return class_1304.field_6172;
                if (entry.comp_2397().method_57286(class_1304.field_6166)) return class_1304.field_6166;
            }
        }

        return class_1304.field_6174;
    }

    /**
     * The same scaled value is reported for every part the inferred slot protects; a chest piece
     * scaling to 19 yields 19 each for CHEST, LEFT_ARM and RIGHT_ARM. An empty stack or zero armor
     * gives an empty map.
     */
    public static Map<BodyPart, Float> getArmorDisplayInfo(class_1799 stack) {
        Map<BodyPart, Float> info = new HashMap<>();

        if (stack.method_7960()) {
            return info;
        }

        class_1304 slot = getArmorSlot(stack);
        float armorPoints = getScaledArmorValue(stack, slot);

        if (armorPoints > 0) {
            Set<BodyPart> protectedParts = getProtectedBodyParts(slot);
            for (BodyPart part : protectedParts) {
                info.put(part, armorPoints);
            }
        }

        return info;
    }

    /**
     * Uses the slot inferred from the stack alone, so the value matches what
     * getToughnessForBodyPart would add for that slot.
     */
    public static float getArmorToughnessDisplay(class_1799 stack) {
        if (stack.method_7960()) return 0.0f;

        class_1304 slot = getArmorSlot(stack);
        return getScaledArmorToughness(stack, slot);
    }

    /**
     * Helper method for debugging armor scaling
     */
    public static String getArmorScalingDebugInfo(class_1799 stack) {
        if (stack.method_7960()) return "Empty stack";

        class_1304 slot = getArmorSlot(stack);
        float baseArmor = getBaseArmorValue(stack, slot);
        float multiplier = getArmorMultiplier(stack, slot, baseArmor);
        float scaledArmor = getScaledArmorValue(stack, slot);

        return String.format("%s [%s]: Base %.1f × %.2fx = %.0f locational armor",
                stack.method_7964().getString(), slot.method_5923(), baseArmor, multiplier, scaledArmor);
    }
}
