package net.minecraft;

/** Stand-in for Minecraft's ConsumeItemCriterion (class_2010): advancements are the game's, so a trigger grants nothing here. */
public class class_2010 {
    public void method_8821(class_3222 player, class_1799 stack) {
    }
}
