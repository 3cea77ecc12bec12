/*
 * Registers the mod's custom status effect in the game's status-effect registry under the
 * locational-health namespace. The registry entry that comes back is kept in a static field so
 * other code can refer to it.
 */
package net.jalvitro.locational_health.effect;

import net.jalvitro.locational_health.LocationalHealth;
import net.minecraft.class_1291;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4081;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

public class ModStatusEffects {
    /**
     * Stays null until registerStatusEffects has run.
     */
    public static class_6880<class_1291> REVITALIZED;
    public static void registerStatusEffects() {
        LocationalHealth.LOGGER.info("Registering Status Effects for locational-health");
        
// 注册自定义药水效果
        REVITALIZED = registerStatusEffect("revitalized", 
            new RevitalizedStatusEffect(class_4081.field_18271, 0xFF88));
    }
    private static class_6880<class_1291> registerStatusEffect(String name, class_1291 statusEffect) {
        // The id joins the fixed namespace to the given path, so "revitalized" becomes
        // locational-health:revitalized.
        class_2960 id = class_2960.method_60655("locational-health", name);
        return class_2378.method_47985(class_7923.field_41174, id, statusEffect);
    }
}
