/*
 * Draws a column of heart icons for each body part near the top-right of the HUD, reading health,
 * maximum, absorption, regeneration and heal timing from the player's BodyPartHealthComponent on
 * every frame. onHudRender checks the config and client state, then walks BodyPart.values() in
 * enum order and calls renderBodyPartHealth for each part. That method draws a label and up to
 * four hearts per row, and returns how many rows it used so the next part is placed below it.
 * Across frames the instance keeps each part's last seen health and the world time of its last
 * drop, which drive a 10-tick blink and enlarge animation after damage. register adds one instance
 * to the HUD render event.
 */
package net.jalvitro.locational_health.client;

import java.util.EnumMap;
import java.util.Map;

import net.jalvitro.locational_health.bodypart.BodyPart;
import net.jalvitro.locational_health.component.BodyPartHealthComponent;
import net.jalvitro.locational_health.component.ModComponents;
import net.jalvitro.locational_health.config.ModConfig;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_10799;
import net.minecraft.class_1294;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_5819;
import net.minecraft.class_9779;

/**
 * Holds per-part state between frames, so the blink and enlarge effects work only while the same
 * instance keeps receiving render calls; each instance created by register tracks damage on its
 * own.
 */
public class BodyPartHealthHud implements HudRenderCallback {

    // 使用 Minecraft 原版心形纹理
    private static final class_2960 HEART_FULL = class_2960.method_60656("hud/heart/full");
    private static final class_2960 HEART_HALF = class_2960.method_60656("hud/heart/half");
    /**
     * The empty container is drawn under every heart, whatever fill texture is chosen, so a heart
     * with no health left still shows an outline.
     */
    private static final class_2960 HEART_CONTAINER = class_2960.method_60656("hud/heart/container");
    /**
     * Hardcore variants are chosen for parts whose isVital is true, but only in the regenerating,
     * damage-blink and plain branches; the withered, poisoned and frozen textures below have no
     * such variant here and look the same on every part.
     */
    private static final class_2960 HEART_HARDCORE_FULL = class_2960.method_60656("hud/heart/hardcore_full");
    private static final class_2960 HEART_HARDCORE_HALF = class_2960.method_60656("hud/heart/hardcore_half");

    // 带闪烁效果的心形纹理
    private static final class_2960 HEART_FULL_BLINKING = class_2960.method_60656("hud/heart/full_blinking");
    private static final class_2960 HEART_HALF_BLINKING = class_2960.method_60656("hud/heart/half_blinking");
    private static final class_2960 HEART_HARDCORE_FULL_BLINKING = class_2960.method_60656("hud/heart/hardcore_full_blinking");
    private static final class_2960 HEART_HARDCORE_HALF_BLINKING = class_2960.method_60656("hud/heart/hardcore_half_blinking");

    // 吸收心形纹理
    private static final class_2960 HEART_ABSORBING_FULL = class_2960.method_60656("hud/heart/absorbing_full");
    private static final class_2960 HEART_ABSORBING_HALF = class_2960.method_60656("hud/heart/absorbing_half");
    private static final class_2960 HEART_ABSORBING_HARDCORE_FULL = class_2960.method_60656("hud/heart/absorbing_hardcore_full");
    private static final class_2960 HEART_ABSORBING_HARDCORE_HALF = class_2960.method_60656("hud/heart/absorbing_hardcore_half");

    // 凋零效果心形纹理
    private static final class_2960 HEART_WITHERED_FULL = class_2960.method_60656("hud/heart/withered_full");
    private static final class_2960 HEART_WITHERED_HALF = class_2960.method_60656("hud/heart/withered_half");
    private static final class_2960 HEART_WITHERED_FULL_BLINKING = class_2960.method_60656("hud/heart/withered_full_blinking");
    private static final class_2960 HEART_WITHERED_HALF_BLINKING = class_2960.method_60656("hud/heart/withered_half_blinking");

    // 中毒效果心形纹理
    private static final class_2960 HEART_POISONED_FULL = class_2960.method_60656("hud/heart/poisoned_full");
    private static final class_2960 HEART_POISONED_HALF = class_2960.method_60656("hud/heart/poisoned_half");
    private static final class_2960 HEART_POISONED_FULL_BLINKING = class_2960.method_60656("hud/heart/poisoned_full_blinking");
    private static final class_2960 HEART_POISONED_HALF_BLINKING = class_2960.method_60656("hud/heart/poisoned_half_blinking");

    // 冰冻效果心形纹理
    private static final class_2960 HEART_FROZEN_FULL = class_2960.method_60656("hud/heart/frozen_full");
    private static final class_2960 HEART_FROZEN_HALF = class_2960.method_60656("hud/heart/frozen_half");
    private static final class_2960 HEART_FROZEN_FULL_BLINKING = class_2960.method_60656("hud/heart/frozen_full_blinking");
    private static final class_2960 HEART_FROZEN_HALF_BLINKING = class_2960.method_60656("hud/heart/frozen_half_blinking");

    /**
     * Columns sit 8 pixels apart while each icon is 9 wide, so neighbouring hearts overlap by one
     * pixel, while the row spacing of 11 leaves a two-pixel gap vertically.
     */
    private static final int HEART_SIZE = 9; // 原版心形大小
    private static final int HEART_SPACING = 8; // 心形间距

    // 跟踪上一次的血量，用于检测受伤
    private final Map<BodyPart, Float> lastHealth = new EnumMap<>(BodyPart.class);
    // 记录部位最后受伤时间
    private final Map<BodyPart, Long> lastDamageTime = new EnumMap<>(BodyPart.class);
    /**
     * Reseeded from worldTime before each use in the shake step, so the offsets depend only on the
     * tick, and every low-health part drawn in the same frame gets the same offset.
     */
    private final class_5819 random = class_5819.method_43047();

    @Override
    public void onHudRender(class_332 drawContext, class_9779 tickCounter) {
        class_310 client = class_310.method_1551();

        // 检查是否启用详细显示
        if (!ModConfig.getInstance().showDetailedHud) {
            // Returning early skips the lastHealth update, so a drop that happens while the HUD is
            // hidden is taken as fresh damage on the first frame after it is shown again.
            return;
        }

        if (client.field_1724 == null || client.field_1690.field_1842) {
            return;
        }

        // 获取部位血量数据
        BodyPartHealthComponent component = ModComponents.getBodyPartHealth(client.field_1724);

        // 计算渲染位置 - 右上角
        int screenWidth = drawContext.method_51421();

        // Hearts start 70 pixels right of startX, and a row holds at most four 8-pixel columns of
        // 9-pixel icons, so the widest row ends at 70 + 24 + 9 = 103, leaving 47 pixels to the
        // screen edge before shake or scaling.
        int startX = screenWidth - 150; // 右侧，预留空间
        int startY = 10; // 顶部

        // 获取当前世界时间用于动画效果
        long worldTime = client.field_1687 != null ? client.field_1687.method_75260() : 0;

        // 渲染每个部位的血量
        int yOffset = 0;
        // Parts are stacked in enum declaration order; changing that order moves them on screen
        // but leaves their saved state intact, since both maps are keyed by the enum.
        for (BodyPart part : BodyPart.values()) {
            // renderBodyPartHealth返回使用的行数，乘以高度
            int rowsUsed = renderBodyPartHealth(drawContext, component, part,
                    startX, startY + yOffset, worldTime);
            // A part needing three rows moves the next label down 36 pixels, while its own rows
            // sit 11 apart inside that space.
            yOffset += 12 * rowsUsed; // 每行12像素高度
        }
    }

    /**
     * 渲染单个部位的血量（使用原版心形UI）
     * @return 心形使用的行数（用于计算下一个部位的Y偏移）
     */
    private int renderBodyPartHealth(class_332 drawContext, BodyPartHealthComponent component,
                                     BodyPart part, int x, int y, long worldTime) {
        float health = component.getHealth(part);
        float maxHealth = component.getMaxHealth(part);
        // Odd maxima round up: a maximum of 7 gives ceil(3.5) = 4 hearts, and the last of these
        // can show at most a half fill.
        int maxHearts = (int) Math.ceil(maxHealth / 2.0f); // 2点血量 = 1个心形

        class_310 client = class_310.method_1551();

        // 计算吸收血量心形（吸收药水等）
        float absorption = component.getAbsorption(part);
        // Zero absorption adds no hearts; 3 points give ceil(1.5) = 2 extra hearts, appended after
        // the health hearts.
        int absorptionHearts = (int) Math.ceil(absorption / 2.0f); // 2点吸收 = 1个心形

        // 总心形数 = 最大血量心形 + 吸收心形
        int totalHearts = maxHearts + absorptionHearts;

        // 计算需要的行数（每行最多4个心形）
        int rowsNeeded = (int) Math.ceil(totalHearts / 4.0);

        // 检查恢复状态
        boolean isRegenerating = component.isRegenerating(part);

        // 检测是否受伤
        if (lastHealth.containsKey(part)) {
            // No entry exists on the first frame a part is drawn, so nothing counts as damage
            // then; afterwards any drop since the previous rendered frame stamps the current
            // worldTime, while rises are ignored.
            float previousHealth = lastHealth.get(part);
            if (health < previousHealth) {
                lastDamageTime.put(part, worldTime); // 记录受伤时间
            }
        }
        // Stored after the comparison so the next frame compares against this one; writing it
        // first would make the drop check always false.
        lastHealth.put(part, health);

        // 检查是否在受伤闪烁期间（10tick = 0.5秒）
        boolean showDamageBlink = false;
        // Regeneration suppresses the blink. Within the first 10 ticks after damage,
        // timeSinceDamage 0-1, 4-5 and 8-9 show the blink, and 2-3 and 6-7 do not.
        if (lastDamageTime.containsKey(part) && !isRegenerating) {
            long timeSinceDamage = worldTime - lastDamageTime.get(part);
            if (timeSinceDamage < 10) {
                // 闪烁效果：每2tick切换一次
                showDamageBlink = (timeSinceDamage / 2) % 2 == 0;
            }
        }

        // 检测玩家当前的状态效果
        boolean hasWither = client.field_1724.method_6059(class_1294.field_5920); // 凋零
        boolean hasPoison = client.field_1724.method_6059(class_1294.field_5899); // 中毒
        // Frozen styling applies once method_32312 reaches method_32315; the wither, poison and
        // frozen checks read the player, so they recolour every part at once.
        boolean hasFrozen = client.field_1724.method_32312() >= client.field_1724.method_32315(); // 冰冻

        // 计算抖动效果（基于worldTime，每2tick更新一次）
        boolean isLowHealth = health <= 2.0f; // 血量≤1颗心（2单位=1颗心）
        int shakeX = 0;
        int shakeY = 0;

        // Shake applies to any part at 2 health or less unless it is regenerating; only even ticks
        // get an offset, so on odd ticks the hearts sit in their normal place.
        if (isLowHealth && !isRegenerating) {
            // 按时间分组设置随机种子，偶数tick时产生-1到1像素的偏移
            long shakeIndex = worldTime / 2;
            random.method_43052(shakeIndex * 312871L);
            if (worldTime % 2 == 0) {
                shakeX = random.method_43048(3) - 1;
                shakeY = random.method_43048(3) - 1;
            }
        }

        // 计算受伤恢复的扩张效果（0.5秒，10tick）
        float heartScale = 1.0f; // 基础大小
        if (lastDamageTime.containsKey(part) && !isRegenerating) {
            long timeSinceDamage = worldTime - lastDamageTime.get(part);
            if (timeSinceDamage < 10) {
                // 扩张动画：从1.2倍缩放到1.0倍
                float progress = timeSinceDamage / 10.0f; // 0到1
                // timeSinceDamage 0 gives 1.2, 5 gives 1.1 and 9 gives 1.02, shrinking linearly
                // until the effect ends at tick 10.
                heartScale = 1.0f + (1.0f - progress) * 0.2f; // 1.2到1.0
            }
        }

        // 渲染部位名称
        String label = part.getDisplayName() + ":";
        // Vital parts get a red label (0xFFFF5555, opaque ARGB) and others white; the label shares
        // the y of the first heart row.
        drawContext.method_51433(class_310.method_1551().field_1772, label, x, y, part.isVital() ? 0xFFFF5555 : 0xFFFFFFFF, true);

        // 要害部位使用极限模式心形
        boolean isHardcore = part.isVital();

        // 渲染心形（应用抖动效果）
        int heartX = x + 70; // 心形起始X位置
        for (int i = 0; i < totalHearts; i++) {
            // Indices from maxHearts upward are absorption hearts: with 4 health hearts and 2
            // absorption hearts, those are i = 4 and 5.
            boolean isAbsorptionHeart = i >= maxHearts; // 是否为吸收心形

            // 计算当前心形对应的血量值（限制在0到2之间）
            float heartValue;
            if (isAbsorptionHeart) {
                // 吸收心形
                int absorptionIndex = i - maxHearts;
                // Each absorption heart takes the two points at its own offset, so 3 absorption
                // gives 2 to the first heart and 1 to the second.
                heartValue = Math.max(0.0f, Math.min(2.0f, absorption - absorptionIndex * 2));
            } else {
                // 普通心形
                heartValue = Math.max(0.0f, Math.min(2.0f, health - i * 2));
            }

            // 计算心形位置（多行显示）
            int row = i / 4; // 当前行（0-based）
            // Hearts fill rows left to right, four at a time, so i = 5 lands in row 1, column 1.
            int col = i % 4; // 当前列（0-3）

            // 心形位置
            int currentHeartX = heartX + col * HEART_SPACING;
            int currentHeartY = y + row * 11; // 每行高度11像素

            // 应用抖动效果
            currentHeartX += shakeX;
            currentHeartY += shakeY;

            // 应用扩张效果
            // 原版心形大小为9x9，我们需要根据缩放调整
            int scaledSize = HEART_SIZE; // 原版9x9
            int xOffset = 0;
            int yOffset = 0;

            // Only health hearts grow after damage; absorption hearts always keep the 9-pixel
            // size.
            if (heartScale != 1.0f && !isAbsorptionHeart) {
                // At scale 1.2 the size is round(10.8) = 11 and the offset is (9 - 11) / 2 = -1,
                // so the heart grows one pixel on each side; at 1.1 the size is 10, but integer
                // division gives an offset of 0, so it grows only right and down.
                scaledSize = Math.round(HEART_SIZE * heartScale);
                // 居中缩放
                xOffset = (HEART_SIZE - scaledSize) / 2;
                yOffset = (HEART_SIZE - scaledSize) / 2;
            }

            // 应用偏移
            int drawX = currentHeartX + xOffset;
            int drawY = currentHeartY + yOffset;

            // 选择心形纹理
            class_2960 containerTexture = HEART_CONTAINER; // 空心形容器
            class_2960 fullTexture;
            class_2960 halfTexture;

            // Fill textures follow a fixed priority: absorption hearts first, then wither, poison,
            // frozen, regeneration, damage blink and finally the plain texture, so a poisoned part
            // that is regenerating shows only poisoned hearts.
            if (isAbsorptionHeart) {
                // 使用吸收心形纹理
                fullTexture = HEART_ABSORBING_FULL;
                halfTexture = HEART_ABSORBING_HALF;
            } else if (hasWither) {
                // 凋零效果 - 优先级最高
                if (showDamageBlink) {
                    // 受伤闪烁期间
                    fullTexture = HEART_WITHERED_FULL_BLINKING;
                    halfTexture = HEART_WITHERED_HALF_BLINKING;
                } else {
                    // 凋零心形
                    fullTexture = HEART_WITHERED_FULL;
                    halfTexture = HEART_WITHERED_HALF;
                }
            } else if (hasPoison) {
                // 中毒效果
                if (showDamageBlink) {
                    // 受伤闪烁期间
                    fullTexture = HEART_POISONED_FULL_BLINKING;
                    halfTexture = HEART_POISONED_HALF_BLINKING;
                } else {
                    // 中毒心形
                    fullTexture = HEART_POISONED_FULL;
                    halfTexture = HEART_POISONED_HALF;
                }
            } else if (hasFrozen) {
                // 冰冻效果
                if (showDamageBlink) {
                    // 受伤闪烁期间
                    fullTexture = HEART_FROZEN_FULL_BLINKING;
                    halfTexture = HEART_FROZEN_HALF_BLINKING;
                } else {
                    // 冰冻心形
                    fullTexture = HEART_FROZEN_FULL;
                    halfTexture = HEART_FROZEN_HALF;
                }
            } else if (isRegenerating) {
                // 恢复时使用特效
                // 每4 ticks在吸收心形和红色心形之间切换一次
                boolean showAbsorbing = (worldTime / 4) % 2 == 0;
                // The regenerating fill alternates every 4 ticks: worldTime 0-3 uses the absorbing
                // colours, 4-7 plain red, and so on.
                if (showAbsorbing) {
                    // 吸收心形（黄色/金色）
                    fullTexture = isHardcore ? HEART_ABSORBING_HARDCORE_FULL : HEART_ABSORBING_FULL;
                    halfTexture = isHardcore ? HEART_ABSORBING_HARDCORE_HALF : HEART_ABSORBING_HALF;
                } else {
                    // 红色心形
                    fullTexture = isHardcore ? HEART_HARDCORE_FULL : HEART_FULL;
                    halfTexture = isHardcore ? HEART_HARDCORE_HALF : HEART_HALF;
                }
            } else if (showDamageBlink) {
                // 受伤闪烁期间，使用带闪烁效果的心形
                fullTexture = isHardcore ? HEART_HARDCORE_FULL_BLINKING : HEART_FULL_BLINKING;
                halfTexture = isHardcore ? HEART_HARDCORE_HALF_BLINKING : HEART_HALF_BLINKING;
            } else {
                // 普通状态
                fullTexture = isHardcore ? HEART_HARDCORE_FULL : HEART_FULL;
                halfTexture = isHardcore ? HEART_HARDCORE_HALF : HEART_HALF;
            }

            // 绘制容器（空心形）- 使用drawGuiTexture方法
            drawContext.method_52706(
                    class_10799.field_56883, // 使用GUI纹理渲染类型
                    containerTexture,
                    drawX,
                    drawY,
                    scaledSize,
                    scaledSize
            );

            // 绘制填充部分
            if (heartValue >= 2.0f) {
                // 全心形
                drawContext.method_52706(
                        class_10799.field_56883, // 使用GUI纹理渲染类型
                        fullTexture,
                        drawX,
                        drawY,
                        scaledSize,
                        scaledSize
                );
            } else if (heartValue >= 1.0f) {
                // 半心形
                drawContext.method_52706(
                        class_10799.field_56883, // 使用GUI纹理渲染类型
                        halfTexture,
                        drawX,
                        drawY,
                        scaledSize,
                        scaledSize
                );
            }

            // 绘制治疗闪光效果（白色闪光）
            if (!isAbsorptionHeart) { // 吸收心形不显示治疗效果
                // A recent heal, as reported by the component for this worldTime, takes precedence
                // over the regeneration tint; both cover the scaled box, so the flash follows the
                // enlarge effect.
                if (component.wasRecentlyHealed(part, worldTime)) {
                    // 使用更快的闪烁（每2 ticks切换一次）
                    boolean flash = (worldTime / 2) % 2 == 0;
                    if (flash) {
                        // Alpha 0x80 makes this flash about half opaque, twice as strong as the
                        // 0x40 regeneration tint below.
                        int healFlash = 0x80FFFFFF; // 白色半透明
                        drawContext.method_25294(
                                drawX,
                                drawY,
                                drawX + scaledSize,
                                drawY + scaledSize,
                                healFlash
                        );
                    }
                } else if (isRegenerating) {
                    // 恢复时的闪光效果 - 淡白色闪光
                    boolean regenFlash = (worldTime / 2) % 2 == 0;
                    if (regenFlash) {
                        int regenFlashColor = 0x40FFFFFF; // 白色低透明度
                        drawContext.method_25294(
                                drawX,
                                drawY,
                                drawX + scaledSize,
                                drawY + scaledSize,
                                regenFlashColor
                        );
                    }
                }
            }
        }

        // The returned count covers only heart rows; the label takes no row of its own.
        return rowsNeeded;
    }

    /**
     * Each call registers a new instance with its own damage state; the client initializer calls
     * this once.
     */
    public static void register() {
        HudRenderCallback.EVENT.register(new BodyPartHealthHud());
    }
}
