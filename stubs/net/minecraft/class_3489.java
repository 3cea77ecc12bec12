package net.minecraft;

import java.util.Set;

/** Stand-in for Minecraft's ItemTags (class_3489). */
public final class class_3489 {
    /**
     * Only white_wool here, while the game's wool tag lists all sixteen wools.
     */
    public static final class_6862<class_1792> field_15544 = new class_6862<>(class_2960.method_60656("wool"),
            Set.of(class_2960.method_60656("white_wool")));

    private class_3489() {
    }
}
