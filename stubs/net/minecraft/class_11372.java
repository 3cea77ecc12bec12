package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft's WriteView (class_11372): named values written into saved data, with nested views. */
public class class_11372 {
    private final Map<String, Object> data;

    public class_11372(Map<String, Object> data) {
        this.data = data;
    }

    public void method_71464(String key, float value) {
        data.put(key, value);
    }

    public class_11372 get(String key) {
        @SuppressWarnings("unchecked")
        Map<String, Object> child = (Map<String, Object>) data.computeIfAbsent(key, k -> new LinkedHashMap<String, Object>());
        return new class_11372(child);
    }
}
