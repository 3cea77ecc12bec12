package net.minecraft;

/** Stand-in for Minecraft's StatusEffectInstance (class_1293): an effect with a duration (-1 is endless) and an amplifier. */
public class class_1293 {
    private final class_6880<class_1291> effect;
    private int duration;
    private final int amplifier;

    /**
     * The last three flags are dropped; Minecraft keeps them.
     */
    public class_1293(class_6880<class_1291> effect, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public class_1293(class_6880<class_1291> effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true, true);
    }

    public class_6880<class_1291> getEffectType() {
        return effect;
    }

    public int getDuration() {
        return duration;
    }

    public int method_5578() {
        return amplifier;
    }

    /** Counts one tick down; returns false once the effect has run out. */
    boolean tick() {
        if (duration == -1) return true;
        return --duration > 0;
    }
}
