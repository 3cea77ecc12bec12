package net.minecraft;

/** Stand-in for Minecraft's StatType (class_3448). */
public record class_3448(String name) {
    public class_3445 method_14956(Object value) {
        return new class_3445(this, value);
    }
}
