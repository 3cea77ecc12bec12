package net.minecraft;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

/**
 * Stand-in for Minecraft's LivingEntity (class_1309): health, max health and absorption, status
 * effects, four armor slots and two hands, and an item being used.
 */
public class class_1309 extends class_1297 {
    private float health = 20f;
    private float maxHealth = 20f;
    private float absorption;
    private final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
    private final Map<class_1304, class_1799> armor = new EnumMap<>(class_1304.class);
    private final Map<class_1268, class_1799> hands = new EnumMap<>(class_1268.class);
    private class_1268 activeHand;
    private int itemUseTimeLeft;

    public class_1309(class_1937 world) {
        super(world);
    }

    /** As Fabric API does: ALLOW_DAMAGE is asked first, then the amount comes off the health. */
    @Override
    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        if (method_29504()) return false;
        if (!ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) {
            return false;
        }
        // Absorption and armor are ignored here. In Minecraft, absorption is used up before
        // health.
        method_6033(health - amount);
        return true;
    }

    public float method_6032() {
        return health;
    }

    public void method_6033(float health) {
        this.health = Math.max(0f, Math.min(health, maxHealth));
    }

    public float method_6063() {
        return maxHealth;
    }

    public void setMaxHealth(float maxHealth) {
        this.maxHealth = maxHealth;
        this.health = Math.min(health, maxHealth);
    }

    public float method_6067() {
        return absorption;
    }

    public void setAbsorptionAmount(float absorption) {
        this.absorption = Math.max(0f, absorption);
    }

    public boolean method_29504() {
        return health <= 0f;
    }

    public boolean method_6092(class_1293 effect) {
        // This replaces any current effect and always returns true. Minecraft instead merges it
        // with an existing effect of the same type.
        effects.put(effect.getEffectType(), effect);
        return true;
    }

    public class_1293 method_6112(class_6880<class_1291> effect) {
        return effects.get(effect);
    }

    public boolean method_6059(class_6880<class_1291> effect) {
        return effects.containsKey(effect);
    }

    public java.util.Collection<class_1293> getEffects() {
        return effects.values();
    }

    public boolean method_6016(class_6880<class_1291> effect) {
        return effects.remove(effect) != null;
    }

    public class_1799 method_5998(class_1268 hand) {
        return hands.getOrDefault(hand, class_1799.EMPTY);
    }

    public void setStackInHand(class_1268 hand, class_1799 stack) {
        hands.put(hand, stack);
    }

    public class_1799 method_6118(class_1304 slot) {
        return armor.getOrDefault(slot, class_1799.EMPTY);
    }

    public void equipStack(class_1304 slot, class_1799 stack) {
        armor.put(slot, stack);
    }

    /** The break particles and sound are the game client's; the stand-in shows none. */
    public void method_20235(class_1792 item, class_1304 slot) {
    }

    /** Starts using the item in that hand, as ItemUsage.consumeHeldItem does. */
    public void setCurrentHand(class_1268 hand) {
        class_1799 stack = method_5998(hand);
        activeHand = hand;
        itemUseTimeLeft = stack.method_7909().method_7881(stack, this);
    }

    public boolean method_6115() {
        return activeHand != null;
    }

    /** Lets go of the item in use before it is finished, as releasing the use key does. */
    public void stopUsingItem() {
        activeHand = null;
    }

    /** One game tick: effects count down, and an item in use ticks until it is finished. */
    public void tick() {
        for (Iterator<class_1293> it = effects.values().iterator(); it.hasNext(); ) {
            if (!it.next().tick()) it.remove();
        }
        if (activeHand != null) {
            class_1799 stack = method_5998(activeHand);
            stack.method_7909().method_7852(world, this, stack, itemUseTimeLeft);
            if (--itemUseTimeLeft <= 0) {
                class_1268 hand = activeHand;
                activeHand = null;
                setStackInHand(hand, stack.method_7909().method_7861(stack, world, this));
            }
        }
    }
}
