package net.minecraft;

/** Stand-in for Minecraft's SoundEvents (class_3417): the two sounds morphine plays. */
public final class class_3417 {
    public static final class_3414 field_19149 = class_2378.method_47985(class_7923.SOUND_EVENT,
            class_2960.method_60656("entity.generic.drink"), new class_3414(class_2960.method_60656("entity.generic.drink"))).comp_349();
    public static final class_6880.class_6883<class_3414> field_20613 = class_2378.method_47985(class_7923.SOUND_EVENT,
            class_2960.method_60656("item.honey_bottle.drink"), new class_3414(class_2960.method_60656("item.honey_bottle.drink")));

    private class_3417() {
    }
}
