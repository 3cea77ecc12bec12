package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for Minecraft's MinecraftClient (class_310): the player, world, options and text
 * renderer, the open screen, the key bindings, and a frame drawn as the HUD and then the screen.
 * Its server is the integrated one that payloads from this client go to.
 */
public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_1657 field_1724;
    public class_1937 field_1687;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    /**
     * The scaled size is fixed here, while Minecraft's follows the window and GUI scale.
     */
    private final int width = 480;
    private final int height = 270;
    private final List<class_304> keyBindings = new ArrayList<>();
    private final class_9779 tickCounter = new class_9779();
    private class_437 currentScreen;
    private MinecraftServer server;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public void method_1507(class_437 screen) {
        currentScreen = screen;
        if (screen != null) {
            screen.init(this, width, height);
        }
    }

    public class_437 getCurrentScreen() {
        return currentScreen;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public void setServer(MinecraftServer server) {
        this.server = server;
    }

    public void addKeyBinding(class_304 binding) {
        keyBindings.add(binding);
    }

    /** A key press by its GLFW code: each binding with that code gets one press. */
    public void pressKey(int code) {
        for (class_304 binding : keyBindings) {
            if (binding.getCode() == code) {
                binding.press();
            }
        }
    }

    /**
     * Only fires the end-tick event; unlike Minecraft, nothing else is ticked.
     */
    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** One frame: the HUD callbacks, then the open screen with the mouse at the given point. */
    public class_332 render(int mouseX, int mouseY) {
        class_332 context = new class_332(width, height);
        HudRenderCallback.EVENT.invoker().onHudRender(context, tickCounter);
        if (currentScreen != null) {
            currentScreen.method_25394(context, mouseX, mouseY, 0f);
        }
        return context;
    }
}
