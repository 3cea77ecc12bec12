package net.minecraft;

/** Stand-in for Minecraft's DamageTypes (class_8111): keys of the vanilla damage types. */
public final class class_8111 {
    public static final class_5321<class_8110> field_42321 = of("arrow");
    public static final class_5321<class_8110> field_42322 = of("trident");
    public static final class_5321<class_8110> field_42342 = of("drown");
    public static final class_5321<class_8110> field_42345 = of("fall");
    public static final class_5321<class_8110> field_42349 = of("magic");
    public static final class_5321<class_8110> GENERIC = of("generic");
    public static final class_5321<class_8110> WITHER = of("wither");
    public static final class_5321<class_8110> MOB_ATTACK = of("mob_attack");
    public static final class_5321<class_8110> MOB_PROJECTILE = of("mob_projectile");
    public static final class_5321<class_8110> SONIC_BOOM = of("sonic_boom");

    private class_8111() {
    }

    public static class_5321<class_8110> of(String name) {
        return class_5321.method_29179(class_7924.DAMAGE_TYPE, class_2960.method_60656(name));
    }
}
