package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's Item (class_1792) and its Settings (class_1793). Its string form is its registry id. */
public class class_1792 {
    private final class_1793 settings;

    public class_1792(class_1793 settings) {
        this.settings = settings;
    }

    /**
     * Always passes here; Minecraft's Item.use, getMaxUseTime, finishUsing and getUseAction read
     * the stack's consumable component, which these defaults ignore.
     */
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return class_1269.field_5811;
    }

    public void method_7852(class_1937 world, class_1309 user, class_1799 stack, int remainingUseTicks) {
    }

    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        return stack;
    }

    public int method_7881(class_1799 stack, class_1309 user) {
        return 0;
    }

    public class_1839 method_7853(class_1799 stack) {
        return class_1839.NONE;
    }

    public int getMaxDamage() {
        return settings.maxDamage;
    }

    Map<class_9331<?>, Object> getDefaultComponents() {
        return settings.components;
    }

    public class_2960 getId() {
        class_2960 id = class_7923.field_41178.getId(this);
        return id != null ? id : settings.key != null ? settings.key.id() : null;
    }

    @Override
    public String toString() {
        return String.valueOf(getId());
    }

    public static class class_1793 {
        private class_5321<class_1792> key;
        private int maxCount = 64;
        private int maxDamage;
        private final Map<class_9331<?>, Object> components = new HashMap<>();

        public class_1793 method_63686(class_5321<class_1792> key) {
            this.key = key;
            return this;
        }

        public class_1793 method_7889(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public class_1793 maxDamage(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxCount = 1;
            return this;
        }

        public <T> class_1793 component(class_9331<T> type, T value) {
            components.put(type, value);
            return this;
        }
    }
}
