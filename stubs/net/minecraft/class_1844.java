package net.minecraft;

import java.util.Optional;

/** Stand-in for Minecraft's PotionContentsComponent (class_1844): the potion a bottle holds. */
public record class_1844(Optional<class_6880<class_1842>> comp_2378) {
}
