package net.minecraft;

/** Stand-in for Minecraft's Random (class_5819), backed by java.util.Random. */
public class class_5819 {
    private final java.util.Random random = new java.util.Random();

    public static class_5819 method_43047() {
        return new class_5819();
    }

    public int method_43048(int bound) {
        return random.nextInt(bound);
    }

    public void method_43052(long seed) {
        random.setSeed(seed);
    }

    public float method_43057() {
        return random.nextFloat();
    }
}
