/*
 * Hands out one key per component id, and refuses ids that no fabric.mod.json lists under
 * custom/cardinal-components or that arrive with a different class. Unlike the library, which
 * takes these lists from Fabric Loader's mod metadata, this stub reads them through the class
 * loader's resources on first use and never reloads them.
 */
package org.ladysnake.cca.api.v3.component;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.class_2960;

/**
 * Replacement for the Cardinal Components API's ComponentRegistry: one key per component id, and
 * only for ids that a fabric.mod.json on the class path declares under custom/cardinal-components.
 */
public final class ComponentRegistry {
    private static final Map<class_2960, ComponentKey<?>> keys = new LinkedHashMap<>();
    private static Set<class_2960> declared;

    private ComponentRegistry() {
    }

    @SuppressWarnings("unchecked")
    public static synchronized <C extends Component> ComponentKey<C> getOrCreate(class_2960 id, Class<C> componentClass) {
        if (!declaredIds().contains(id)) {
            throw new IllegalStateException("Component " + id + " is not declared in any fabric.mod.json (custom/cardinal-components)");
        }
        ComponentKey<?> key = keys.computeIfAbsent(id, k -> new ComponentKey<>(k, componentClass));
        if (key.getComponentClass() != componentClass) {
            throw new IllegalStateException("Component " + id + " is already registered with " + key.getComponentClass());
        }
        return (ComponentKey<C>) key;
    }

    public static synchronized Iterable<ComponentKey<?>> keys() {
        return keys.values();
    }

    private static Set<class_2960> declaredIds() {
        if (declared == null) {
            declared = new HashSet<>();
            try {
                Enumeration<URL> mods = ComponentRegistry.class.getClassLoader().getResources("fabric.mod.json");
                while (mods.hasMoreElements()) {
                    try (InputStream in = mods.nextElement().openStream()) {
                        JsonObject mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                        if (mod.has("custom") && mod.getAsJsonObject("custom").has("cardinal-components")) {
                            for (JsonElement id : mod.getAsJsonObject("custom").getAsJsonArray("cardinal-components")) {
                                declared.add(class_2960.parse(id.getAsString()));
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return declared;
    }
}
