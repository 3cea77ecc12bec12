/*
 * Registers a Fabric item tooltip listener, so each tooltip built for an item stack passes through
 * addArmorTooltip. That method asks ArmorHandler for per-body-part armor values and a toughness
 * value, then appends a header and one styled bullet line per entry to the tooltip lines. Stacks
 * without per-part armor get no added lines.
 */
package net.jalvitro.locational_health.tooltip;

import java.util.List;
import java.util.Map;

import net.jalvitro.locational_health.armor.ArmorHandler;
import net.jalvitro.locational_health.bodypart.BodyPart;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

public class TooltipHandler {

    public static void register() {
        // The tooltip context is dropped; only the stack, tooltip type and line list reach the
        // handler.
        ItemTooltipCallback.EVENT.register(((stack, context, type, lines) -> addArmorTooltip(stack, type, lines)));
    }

    private static void addArmorTooltip(class_1799 stack, class_1836 type, List<class_2561> lines) {
        Map<BodyPart, Float> armorInfo = ArmorHandler.getArmorDisplayInfo(stack);
        float toughness = ArmorHandler.getArmorToughnessDisplay(stack);

        // Toughness is already read here but is only shown when at least one body part has armor.
        if (armorInfo.isEmpty()) {
            return;
        }

        lines.add(class_2561.method_43473());
        lines.add(class_2561.method_43470("Locational Protection:").method_27692(class_124.field_1054));

        // One line per body part with its armor value
        for (Map.Entry<BodyPart, Float> entry : armorInfo.entrySet()) {
            BodyPart part = entry.getKey();
            float armor = entry.getValue();

            class_2561 line = class_2561.method_43470("  \u2022 ").method_27692(class_124.field_1063).method_10852(class_2561.method_43470(part.getDisplayName() + ": ").method_27692(class_124.field_1078)).method_10852(class_2561.method_43470("+" + formatArmorValue(armor) + " Armor").method_27692(class_124.field_1060));

            lines.add(line);
        }

        // Zero or negative toughness adds no line.
        if (toughness > 0) {
            class_2561 toughnessLine = class_2561.method_43470("  \u2022 ").method_27692(class_124.field_1063).method_10852(class_2561.method_43470("Toughness: ").method_27692(class_124.field_1078)).method_10852(class_2561.method_43470("+" + formatArmorValue(toughness)).method_27692(class_124.field_1060));
            lines.add(toughnessLine);
        }
    }

    private static String formatArmorValue(float value) {
        // Whole values drop the decimal, so 2.0 prints "2", while 1.25 goes through %.1f and
        // prints "1.3" in the default locale's format.
        if (value == (int) value) {
            return String.valueOf((int) value);
        }
        return String.format("%.1f", value);
    }
}
