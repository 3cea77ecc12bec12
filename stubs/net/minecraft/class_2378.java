package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft's Registry (class_2378): values kept by id, each id and each value registered once. */
public class class_2378<T> {
    private final class_5321<class_2378<T>> key;
    private final Map<class_2960, class_6880.class_6883<T>> entries = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new java.util.IdentityHashMap<>();

    public class_2378(class_5321<class_2378<T>> key) {
        this.key = key;
    }

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        registry.add(id, value);
        return value;
    }

    public static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T value) {
        registry.add(key.id(), value);
        return value;
    }

    public static <T> class_6880.class_6883<T> method_47985(class_2378<T> registry, class_2960 id, T value) {
        return registry.add(id, value);
    }

    private class_6880.class_6883<T> add(class_2960 id, T value) {
        // Never frozen, so adds work at any time; Minecraft's registries throw once frozen.
        if (entries.containsKey(id) || ids.containsKey(value)) {
            throw new IllegalStateException("Duplicate registration in " + key.id() + ": " + id);
        }
        class_6880.class_6883<T> entry = new class_6880.class_6883<>(new class_5321<>(key.id(), id), value);
        entries.put(id, entry);
        ids.put(value, id);
        return entry;
    }

    public T get(class_2960 id) {
        class_6880.class_6883<T> entry = entries.get(id);
        // Unknown ids give null, even for items; Minecraft's item registry gives air.
        return entry == null ? null : entry.comp_349();
    }

    public class_2960 getId(T value) {
        return ids.get(value);
    }

    public Map<class_2960, class_6880.class_6883<T>> entries() {
        return entries;
    }
}
