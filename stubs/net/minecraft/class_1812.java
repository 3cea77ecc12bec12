package net.minecraft;

/**
 * Stand-in for Minecraft's PotionItem (class_1812): drunk over 32 ticks, then used up for a glass
 * bottle; its Thrown kind stands in for the splash and lingering potions.
 */
public class class_1812 extends class_1792 {
    public class_1812(class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return class_5328.method_29282(world, user, hand);
    }

    @Override
    public int method_7881(class_1799 stack, class_1309 user) {
        return 32;
    }

    @Override
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        if (!(user instanceof class_1657 player && player.method_68878())) {
            stack.method_7934(1);
        }
        // A stack left non-empty gives no bottle here; Minecraft puts one in the inventory.
        return stack.method_7960() ? new class_1799(class_1802.field_8469) : stack;
    }

    /** A splash or lingering potion: thrown at once, which uses it up; where it lands is not followed. */
    public static class Thrown extends class_1812 {
        public Thrown(class_1793 settings) {
            super(settings);
        }

        @Override
        public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
            if (!world.method_8608() && !user.method_68878()) {
                user.method_5998(hand).method_7934(1);
            }
            return class_1269.field_5812;
        }
    }
}
