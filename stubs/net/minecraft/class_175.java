package net.minecraft;

/** Stand-in for Minecraft's AdvancementCriterion (class_175): "has this item or an item of this tag in the inventory". */
public record class_175(String trigger, String item) {
}
