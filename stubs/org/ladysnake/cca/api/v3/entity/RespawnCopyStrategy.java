package org.ladysnake.cca.api.v3.entity;

/** Replacement for the Cardinal Components API's RespawnCopyStrategy: what a respawned player keeps. */
public enum RespawnCopyStrategy {
    ALWAYS_COPY,
    INVENTORY,
    LOSSLESS_ONLY,
    NEVER_COPY
}
