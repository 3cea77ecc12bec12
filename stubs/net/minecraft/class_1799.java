package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's ItemStack (class_1799): an item, a count, wear and components. */
public final class class_1799 {
    public static final class_1799 EMPTY = new class_1799(class_1802.AIR, 0);

    private final class_1792 item;
    private int count;
    private int damage;
    private final Map<class_9331<?>, Object> components;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
        this.components = new HashMap<>(item.getDefaultComponents());
    }

    public class_1792 method_7909() {
        return method_7960() ? class_1802.AIR : item;
    }

    public boolean method_7960() {
        return item == class_1802.AIR || count <= 0;
    }

    public boolean method_31574(class_1792 item) {
        return method_7909() == item;
    }

    public int getCount() {
        return count;
    }

    public void method_7934(int amount) {
        count -= amount;
    }

    public int method_7919() {
        return damage;
    }

    public void method_7974(int damage) {
        // Only floored at zero here; Minecraft also caps the damage at the stack's max damage.
        this.damage = Math.max(0, damage);
    }

    public int method_7936() {
        return item.getMaxDamage();
    }

    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<T> type) {
        return (T) components.get(type);
    }

    public <T> T method_58695(class_9331<T> type, T fallback) {
        T value = method_58694(type);
        return value != null ? value : fallback;
    }

    public <T> void set(class_9331<T> type, T value) {
        components.put(type, value);
    }

    public class_2561 method_7964() {
        // Always the item's key; Minecraft's stack name shows a custom name component first.
        class_2960 id = item.getId();
        return class_2561.method_43471("item." + id.namespace() + "." + id.path().replace('/', '.'));
    }

    @Override
    public String toString() {
        return count + " " + item;
    }
}
