/*
 * Defines a status effect whose only setup is the category and color passed to the base
 * constructor, and which opts out of per-tick updates.
 */
package net.jalvitro.locational_health.effect;

import net.minecraft.class_1291;
import net.minecraft.class_4081;

public class RevitalizedStatusEffect extends class_1291 {
  public RevitalizedStatusEffect(class_4081 category, int color) {
    super(category, color);
  }

  @Override
  public boolean method_5552(int duration, int amplifier) {
    // 返回false表示不需要每个tick调用
    return false;
  }
}
