package net.jalvitro.locational_health.client;

import net.jalvitro.locational_health.LocationalHealth;
import net.jalvitro.locational_health.tooltip.TooltipHandler;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

public class LocationalHealthClient implements ClientModInitializer {

    private static class_304 openHealthGuiKey;

    @Override
    public void onInitializeClient() {
        LocationalHealth.LOGGER.info("Initializing Locational Health Client");

        // 注册HUD渲染器
        BodyModelHud.register();
        BodyPartHealthHud.register();

        // 注册物品提示
        TooltipHandler.register();

        // 注册按键绑定 H键
        openHealthGuiKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.locational-health.open_gui",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_H,
                new class_304.class_11900(class_2960.method_60655("locational-health", "locational_health"))
        ));

        // 监听按键事件
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Called once per client tick. method_1436 takes one queued press per call, so at most
            // one screen opens per tick and further presses wait for later ticks.
            if (openHealthGuiKey.method_1436()) {
                client.method_1507(new BodyHealthScreen());
            }
        });

        LocationalHealth.LOGGER.info("Registered HUD renderers and keybindings");
    }
}
