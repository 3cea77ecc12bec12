package net.minecraft;

/** Stand-in for Minecraft's DamageSource (class_1282): a damage type and, for projectiles, the projectile. */
public class class_1282 {
    private final class_5321<class_8110> type;
    private final class_1297 source;

    public class_1282(class_5321<class_8110> type, class_1297 source) {
        this.type = type;
        this.source = source;
    }

    public class_1282(class_5321<class_8110> type) {
        this(type, null);
    }

    /**
     * Gives the type key's path; Minecraft gives the damage type's message id.
     */
    public String method_5525() {
        return type.id().path();
    }

    public class_1297 method_5526() {
        return source;
    }

    public boolean method_49708(class_5321<class_8110> key) {
        return type.equals(key);
    }

    public boolean method_48789(class_6862<class_8110> tag) {
        return tag.contains(type);
    }
}
