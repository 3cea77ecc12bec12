/*
 * Plaster item, the middle of the three dressings by value. Its use check mirrors BandageItem and
 * BandageWrapItem and differs only in the numbers and label handed to BodyPartHealingScreen. Use
 * returns class_1269.field_5812 as soon as any body part reads below its maximum, opening the
 * screen when world.method_8608() is true, and returns class_1269.field_5814 when all parts are
 * full.
 */
package net.jalvitro.locational_health.item;

import net.jalvitro.locational_health.bodypart.BodyPart;
import net.jalvitro.locational_health.client.BodyPartHealingScreen;
import net.jalvitro.locational_health.component.BodyPartHealthComponent;
import net.jalvitro.locational_health.component.ModComponents;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_310;

public class PlasterItem extends class_1792 {
    public static final float HEAL_AMOUNT = 6.0f;
    public static final int HEAL_DURATION = 150;

    public PlasterItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
    	BodyPartHealthComponent healthComponent = ModComponents.getBodyPartHealth(user);
        
        boolean needsHealing = false;
        for (BodyPart part : BodyPart.values()) {
            if (healthComponent.getHealth(part) < healthComponent.getMaxHealth(part)) {
                needsHealing = true;
                break;
            }
        }
        
        // Reached only when the loop found no part below its maximum, for example every part at
        // its cap; an empty BodyPart enum would also land here.
        if (!needsHealing) {
            if (world.method_8608()) {
                user.method_7353(class_2561.method_43470("Already at full health!"), true);
            }
            return class_1269.field_5814;
        }

        if (world.method_8608()) {
             class_310.method_1551().method_1507(new BodyPartHealingScreen(HEAL_AMOUNT, HEAL_DURATION, "Plaster"));
        }
        
        return class_1269.field_5812;
    }
}
