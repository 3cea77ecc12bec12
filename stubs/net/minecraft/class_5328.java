package net.minecraft;

/** Stand-in for Minecraft's ItemUsage (class_5328). */
public final class class_5328 {
    private class_5328() {
    }

    /** Starts using the stack in that hand; it is held until its use time runs out. */
    public static class_1269 method_29282(class_1937 world, class_1657 player, class_1268 hand) {
        player.setCurrentHand(hand);
        return class_1269.CONSUME;
    }
}
