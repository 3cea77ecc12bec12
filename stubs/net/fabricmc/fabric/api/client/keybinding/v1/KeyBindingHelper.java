package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;
import net.minecraft.class_310;

/** Stand-in for Fabric API's KeyBindingHelper: registers a key binding with the client. */
public final class KeyBindingHelper {
    private KeyBindingHelper() {
    }

    /**
     * Fabric API rejects duplicate bindings; this stub does not.
     */
    public static class_304 registerKeyBinding(class_304 binding) {
        class_310.method_1551().addKeyBinding(binding);
        return binding;
    }
}
