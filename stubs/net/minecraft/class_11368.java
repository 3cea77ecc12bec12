package net.minecraft;

import java.util.Map;

/** Stand-in for Minecraft's ReadView (class_11368): named values read from saved data, with nested views. */
public class class_11368 {
    private final Map<String, Object> data;

    public class_11368(Map<String, Object> data) {
        this.data = data;
    }

    public float method_71423(String key, float fallback) {
        return data.get(key) instanceof Number n ? n.floatValue() : fallback;
    }

    @SuppressWarnings("unchecked")
    public class_11368 get(String key) {
        return new class_11368(data.get(key) instanceof Map<?, ?> m ? (Map<String, Object>) m : Map.of());
    }
}
