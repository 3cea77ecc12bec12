package net.jalvitro.locational_health.mixin;

import net.jalvitro.locational_health.bodypart.BodyPart;
import net.jalvitro.locational_health.component.BodyPartHealthComponent;
import net.jalvitro.locational_health.component.ModComponents;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1657.class)
public class SleepMixin {
    /**
     * Injected at HEAD, so this runs before the body of method_7358 and sees the state as it was
     * before that method changes it.
     */
    @Inject(method = "method_7358", at = @At("HEAD"))
    private void onWakeUp(CallbackInfo ci) {
        class_1657 player = (class_1657)(Object)this;

        // Only a sleep long enough to count towards skipping the night heals
        if (!player.method_7276()) {
            return;
        }
        
        // Get the body part health component
        BodyPartHealthComponent healthComponent = ModComponents.getBodyPartHealth(player);
        
        // Heal each body part by 50% of its max health
        for (BodyPart part : BodyPart.values()) {
            // Adds half of the max, capped at the max. With max 10 and current 3 this gives
            // min(10, 8) = 8, with current 7 it gives min(10, 12) = 10, and a full part stays
            // unchanged.
            float maxHealth = healthComponent.getMaxHealth(part);
            float currentHealth = healthComponent.getHealth(part);
            float healAmount = maxHealth * 0.5f;
            
            // Ensure we don't exceed max health
            healthComponent.setHealth(part, Math.min(maxHealth, currentHealth + healAmount));
        }
    }
}
