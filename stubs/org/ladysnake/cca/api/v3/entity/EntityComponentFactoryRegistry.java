/*
 * Registers a player-only factory on the key, but ignores the respawn strategy, which the library
 * uses to decide what a respawned player keeps.
 */
package org.ladysnake.cca.api.v3.entity;

import java.util.function.Function;

import net.minecraft.class_1657;
import org.ladysnake.cca.api.v3.component.Component;
import org.ladysnake.cca.api.v3.component.ComponentKey;

/** Replacement for the Cardinal Components API's EntityComponentFactoryRegistry. */
public class EntityComponentFactoryRegistry {
    public <C extends Component> void registerForPlayers(ComponentKey<C> key, Function<class_1657, ? extends C> factory, RespawnCopyStrategy strategy) {
        key.setFactory(provider -> provider instanceof class_1657 player ? factory.apply(player) : null);
    }
}
