package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Minecraft's Text and MutableText (class_2561, class_5250): a literal or translatable
 * piece with an optional colour and appended siblings. Translations come from the
 * assets/MODID/lang/en_us.json files of the mods on the class path.
 */
public class class_2561 {
    private static Map<String, String> language;

    private final String literal;
    private final String key;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_124 formatting;

    private class_2561(String literal, String key) {
        this.literal = literal;
        this.key = key;
    }

    public static class_2561 method_43470(String text) {
        return new class_2561(text, null);
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(null, key);
    }

    public static class_2561 method_43473() {
        return new class_2561("", null);
    }

    public class_2561 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    public class_2561 method_27692(class_124 formatting) {
        // Replaces any earlier formatting; Minecraft adds each one to the style, so bold and a
        // colour can both apply.
        this.formatting = formatting;
        return this;
    }

    /** This piece alone, without its siblings. */
    public String ownString() {
        return literal != null ? literal : translate(key);
    }

    public String getString() {
        StringBuilder text = new StringBuilder(ownString());
        for (class_2561 sibling : siblings) {
            text.append(sibling.getString());
        }
        return text.toString();
    }

    @Override
    public String toString() {
        return getString();
    }

    /**
     * Reads only the en_us files of class-path mods with a fabric.mod.json, once; Minecraft's
     * Language follows the chosen language and the loaded resource packs.
     */
    private static synchronized String translate(String key) {
        if (language == null) {
            language = new HashMap<>();
            try {
                ClassLoader loader = class_2561.class.getClassLoader();
                Enumeration<URL> mods = loader.getResources("fabric.mod.json");
                while (mods.hasMoreElements()) {
                    String modId;
                    try (InputStream in = mods.nextElement().openStream()) {
                        modId = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().get("id").getAsString();
                    }
                    try (InputStream in = loader.getResourceAsStream("assets/" + modId + "/lang/en_us.json")) {
                        if (in == null) continue;
                        JsonObject lang = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                        lang.entrySet().forEach(entry -> language.put(entry.getKey(), entry.getValue().getAsString()));
                    }
                }
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        return language.getOrDefault(key, key);
    }
}
