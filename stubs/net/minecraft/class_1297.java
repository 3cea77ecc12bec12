package net.minecraft;

import java.util.UUID;

/** Stand-in for Minecraft's Entity (class_1297): world, id, position, facing and size. */
public class class_1297 {
    protected class_1937 world;
    private UUID uuid = UUID.randomUUID();
    private final class_243 pos = new class_243(0, 64, 0);
    private final class_243 rotation = new class_243(0, 0, 1);

    public class_1297(class_1937 world) {
        this.world = world;
    }

    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        return false;
    }

    public class_8109 method_48923() {
        return new class_8109();
    }

    /**
     * Height is fixed at 1.8 here; in Minecraft it comes from the entity's dimensions.
     */
    public float method_17682() {
        return 1.8f;
    }

    public class_243 method_73189() {
        return pos;
    }

    public class_243 method_5720() {
        return rotation;
    }

    public UUID method_5667() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470("entity");
    }

    public boolean method_7325() {
        return false;
    }

    /** The stand-in world has no powder snow, so nothing freezes. */
    public int method_32312() {
        return 0;
    }

    public int method_32315() {
        return 140;
    }

    /** Sounds are the game client's; the stand-in plays none. */
    public void method_5783(class_3414 sound, float volume, float pitch) {
    }
}
