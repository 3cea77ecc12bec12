package net.fabricmc.fabric.api.client.item.v1;

import java.util.List;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

/** Stand-in for Fabric API's ItemTooltipCallback: adds lines to an item stack's tooltip. */
@FunctionalInterface
public interface ItemTooltipCallback {
    Event<ItemTooltipCallback> EVENT = new Event<>(listeners -> (stack, context, type, lines) -> {
        for (ItemTooltipCallback listener : listeners) listener.getTooltip(stack, context, type, lines);
    });

    /**
     * The context is an Object here; Fabric API types it as Item.TooltipContext.
     */
    void getTooltip(class_1799 stack, Object tooltipContext, class_1836 type, List<class_2561> lines);
}
