package net.minecraft;

import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** Stand-in for Minecraft's DamageTypeTags (class_8103): the two tags the mod asks, with the damage types the game lists in them. */
public final class class_8103 {
    public static final class_6862<class_8110> field_42241 = tag("bypasses_armor",
            "on_fire", "in_wall", "cramming", "drown", "fly_into_wall", "generic", "wither", "dragon_breath",
            "starve", "fall", "freeze", "stalagmite", "magic", "indirect_magic", "out_of_world", "generic_kill",
            "sonic_boom", "outside_border");
    public static final class_6862<class_8110> field_42245 = tag("bypasses_enchantments", "sonic_boom");

    private class_8103() {
    }

    private static class_6862<class_8110> tag(String name, String... types) {
        Set<class_2960> members = Stream.of(types).map(class_2960::method_60656).collect(Collectors.toSet());
        return new class_6862<>(class_2960.method_60656(name), members);
    }
}
