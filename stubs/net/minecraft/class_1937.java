package net.minecraft;

/** Stand-in for Minecraft's World (class_1937): its side, its time in ticks and its random source. */
public class class_1937 {
    public final class_5819 field_9229 = class_5819.method_43047();
    private final boolean client;
    private long time;

    public class_1937(boolean client, long time) {
        this.client = client;
        this.time = time;
    }

    public boolean method_8608() {
        return client;
    }

    public long method_75260() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
