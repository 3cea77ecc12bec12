package org.ladysnake.cca.api.v3.entity;

/** Replacement for the Cardinal Components API's EntityComponentInitializer: the "cardinal-components" entrypoint. */
public interface EntityComponentInitializer {
    void registerEntityComponentFactories(EntityComponentFactoryRegistry registry);
}
