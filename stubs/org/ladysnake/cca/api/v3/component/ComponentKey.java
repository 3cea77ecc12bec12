package org.ladysnake.cca.api.v3.component;

import java.util.Map;
import java.util.NoSuchElementException;
import java.util.WeakHashMap;
import java.util.function.Function;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_2960;

/**
 * Replacement for the Cardinal Components API's ComponentKey: gives the component a registered
 * factory made for a provider, made once per provider.
 */
public final class ComponentKey<C extends Component> {
    private final class_2960 id;
    private final Class<C> componentClass;
    private final Map<Object, C> components = new WeakHashMap<>();
    private Function<Object, ? extends C> factory;

    ComponentKey(class_2960 id, Class<C> componentClass) {
        this.id = id;
        this.componentClass = componentClass;
    }

    public Class<C> getComponentClass() {
        return componentClass;
    }

    /** Set by the entity registry: which providers get this component, and how it is made. */
    public void setFactory(Function<Object, ? extends C> factory) {
        this.factory = factory;
    }

    public C get(Object provider) {
        C component = find(provider);
        if (component == null) {
            throw new NoSuchElementException(provider + " has no component " + id);
        }
        return component;
    }

    private C find(Object provider) {
        C component = components.get(provider);
        // Made on first lookup, unlike the library, which attaches components when the provider is
        // created.
        if (component == null && factory != null && (component = factory.apply(provider)) != null) {
            components.put(provider, component);
        }
        return component;
    }

    /**
     * Sends the component to the clients that see the provider. The stand-in client shares the
     * server's player object, so it already sees the component as it is; only the lookup remains.
     */
    public void sync(Object provider) {
        get(provider);
    }

    /** Saves each component of the provider under its id, as the library does when the game saves an entity. */
    public static void writeAll(Object provider, class_11372 data) {
        for (ComponentKey<?> key : ComponentRegistry.keys()) {
            Component component = key.find(provider);
            if (component != null) {
                component.writeData(data.get(key.id.toString()));
            }
        }
    }

    /** Loads each component of a newly loaded provider from its saved data. */
    public static void readAll(Object provider, class_11368 data) {
        for (ComponentKey<?> key : ComponentRegistry.keys()) {
            Component component = key.find(provider);
            if (component != null) {
                component.readData(data.get(key.id.toString()));
            }
        }
    }
}
