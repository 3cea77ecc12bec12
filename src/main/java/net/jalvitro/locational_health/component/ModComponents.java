/*
 * Registers the body_part_health component key under the locational-health namespace and attaches
 * a fresh BodyPartHealthComponent to each player. With NEVER_COPY, a respawned player gets a new
 * component built from the configured part health instead of the old values.
 */
package net.jalvitro.locational_health.component;

import net.minecraft.class_1657;
import net.minecraft.class_2960;

import org.ladysnake.cca.api.v3.component.ComponentKey;
import org.ladysnake.cca.api.v3.component.ComponentRegistry;
import org.ladysnake.cca.api.v3.entity.EntityComponentFactoryRegistry;
import org.ladysnake.cca.api.v3.entity.EntityComponentInitializer;
import org.ladysnake.cca.api.v3.entity.RespawnCopyStrategy;

public class ModComponents implements EntityComponentInitializer {

    public static final ComponentKey<BodyPartHealthComponent> BODY_PART_HEALTH =
            ComponentRegistry.getOrCreate(class_2960.method_60655("locational-health", "body_part_health"), BodyPartHealthComponent.class);

    @Override
    public void registerEntityComponentFactories(EntityComponentFactoryRegistry registry) {
        // 仅对玩家实体注册
        registry.registerForPlayers(
                BODY_PART_HEALTH,
                player -> new BodyPartHealthComponent(),
                RespawnCopyStrategy.NEVER_COPY
        );
    }

    // 便捷获取器
    public static BodyPartHealthComponent getBodyPartHealth(class_1657 player) {
        // Looks up through the same key that tick uses to sync, so callers see the instance
        // registered above.
        return BODY_PART_HEALTH.get(player);
    }
}
