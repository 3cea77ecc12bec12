/*
 * Morphine as a timed consumable: use starts through class_5328.method_29282, method_7852 plays a
 * sound on every fourth remaining count, and method_7861 finishes the use. On finish, when
 * world.method_8608() is false, the player gains ModStatusEffects.REVITALIZED and loses one item
 * unless method_68878 is true. A class_3222 player also triggers a criterion and increments a stat
 * for this item. The finishing sound plays on both branches.
 */
package net.jalvitro.locational_health.item;

import net.jalvitro.locational_health.effect.ModStatusEffects;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_174;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3468;
import net.minecraft.class_5328;

public class MorphineItem extends class_1792 {

    private static final int USE_DURATION = 32;

    public MorphineItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        if (user instanceof class_1657 player) {
            if (!world.method_8608()) {
                // Apply status effect
                class_1293 effectInstance = new class_1293(ModStatusEffects.REVITALIZED, 3600, 0, false, true, true);
                player.method_6092(effectInstance);
                
                if (!player.method_68878()) {
                    stack.method_7934(1);
                }
                
                if (player instanceof class_3222 serverPlayer) {
                    class_174.field_1198.method_8821(serverPlayer, stack);
                    player.method_7259(class_3468.field_15372.method_14956(this));
                }
            }
            
            // Pitch is a random draw scaled into a narrow band; for example, a draw of 0.5 gives
            // 0.5 * 0.1 + 0.9 = 0.95.
            user.method_5783(class_3417.field_19149, 0.5F, world.field_9229.method_43057() * 0.1F + 0.9F);
        }
        return stack;
    }

    @Override
    public void method_7852(class_1937 world, class_1309 user, class_1799 stack, int remainingUseTicks) {
        super.method_7852(world, user, stack, remainingUseTicks);
        // Play drinking sound every fourth tick
        if (remainingUseTicks % 4 == 0) {
            // Counts divisible by four, such as 28, 24 and 20, pass the check; super.method_7852
            // runs on every call regardless.
            user.method_5783(class_3417.field_20613.comp_349(), 0.5F, world.field_9229.method_43057() * 0.1F + 0.9F);
        }
    }

    @Override
    public int method_7881(class_1799 stack, class_1309 user) {
        // Fixed for every stack and user; changing it changes how many remaining counts reach the
        // sound check during one use.
        return USE_DURATION;
    }

    @Override
    public class_1839 method_7853(class_1799 stack) {
        return class_1839.field_8946;
    }

    @Override
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return class_5328.method_29282(world, user, hand);
    }
}
