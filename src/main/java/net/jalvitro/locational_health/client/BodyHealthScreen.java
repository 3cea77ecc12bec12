/*
 * Builds a non-pausing panel that lists the eight body parts in two columns of buttons, each
 * followed by a row of heart icons showing that part's health, with the player model drawn in a
 * framed box between the columns. method_25426 centers the 320x200 panel and creates the buttons.
 * Each render call reads the player's BodyPartHealthComponent once, updates per-part damage
 * tracking, refreshes which buttons are active and then redraws everything. Damage blinking, the
 * heart bounce and low-health shaking are timed with frameCount, which render increments, so the
 * tracking step must run before drawBodyPartHearts in the same frame, while healing overlays
 * follow world time instead.
 */
package net.jalvitro.locational_health.client;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.jalvitro.locational_health.bodypart.BodyPart;
import net.jalvitro.locational_health.component.BodyPartHealthComponent;
import net.jalvitro.locational_health.component.ModComponents;
import net.minecraft.class_10799;
import net.minecraft.class_1294;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_490;
import net.minecraft.class_5819;

public class BodyHealthScreen extends class_437 {
    // 血量图标纹理
    private static final class_2960 HEART_FULL = class_2960.method_60656("hud/heart/full");
    private static final class_2960 HEART_HALF = class_2960.method_60656("hud/heart/half");
    private static final class_2960 HEART_CONTAINER = class_2960.method_60656("hud/heart/container");
    private static final class_2960 HEART_HARDCORE_FULL = class_2960.method_60656("hud/heart/hardcore_full");
    private static final class_2960 HEART_HARDCORE_HALF = class_2960.method_60656("hud/heart/hardcore_half");
    
    // 闪烁血量图标纹理
    private static final class_2960 HEART_FULL_BLINKING = class_2960.method_60656("hud/heart/full_blinking");
    private static final class_2960 HEART_HALF_BLINKING = class_2960.method_60656("hud/heart/half_blinking");
    private static final class_2960 HEART_HARDCORE_FULL_BLINKING = class_2960.method_60656("hud/heart/hardcore_full_blinking");
    private static final class_2960 HEART_HARDCORE_HALF_BLINKING = class_2960.method_60656("hud/heart/hardcore_half_blinking");
    
    private static final class_2960 HEART_ABSORBING_FULL = class_2960.method_60656("hud/heart/absorbing_full");
    private static final class_2960 HEART_ABSORBING_HALF = class_2960.method_60656("hud/heart/absorbing_half");
    private static final class_2960 HEART_ABSORBING_HARDCORE_FULL = class_2960.method_60656("hud/heart/absorbing_hardcore_full");
    private static final class_2960 HEART_ABSORBING_HARDCORE_HALF = class_2960.method_60656("hud/heart/absorbing_hardcore_half");
    
    private static final class_2960 HEART_WITHERED_FULL = class_2960.method_60656("hud/heart/withered_full");
    private static final class_2960 HEART_WITHERED_HALF = class_2960.method_60656("hud/heart/withered_half");
    private static final class_2960 HEART_WITHERED_FULL_BLINKING = class_2960.method_60656("hud/heart/withered_full_blinking");
    private static final class_2960 HEART_WITHERED_HALF_BLINKING = class_2960.method_60656("hud/heart/withered_half_blinking");
    
    private static final class_2960 HEART_POISONED_FULL = class_2960.method_60656("hud/heart/poisoned_full");
    private static final class_2960 HEART_POISONED_HALF = class_2960.method_60656("hud/heart/poisoned_half");
    private static final class_2960 HEART_POISONED_FULL_BLINKING = class_2960.method_60656("hud/heart/poisoned_full_blinking");
    private static final class_2960 HEART_POISONED_HALF_BLINKING = class_2960.method_60656("hud/heart/poisoned_half_blinking");
    
    private static final class_2960 HEART_FROZEN_FULL = class_2960.method_60656("hud/heart/frozen_full");
    private static final class_2960 HEART_FROZEN_HALF = class_2960.method_60656("hud/heart/frozen_half");
    private static final class_2960 HEART_FROZEN_FULL_BLINKING = class_2960.method_60656("hud/heart/frozen_full_blinking");
    private static final class_2960 HEART_FROZEN_HALF_BLINKING = class_2960.method_60656("hud/heart/frozen_half_blinking");
    
    /**
     * HEART_SPACING is one pixel less than HEART_SIZE, so neighbouring hearts overlap by one pixel
     * and a full row of four spans 3 * 8 + 9 = 33 pixels.
     */
    private static final int HEART_SIZE = 9; // 原版血量图标大小
    private static final int HEART_SPACING = 8; // 血量图标间距
    private static final int HEARTS_PER_ROW = 4; // 每行显示血量图标数量

    /**
     * Every position in this screen is x or y plus a constant offset, and the right column is
     * anchored at backgroundWidth - 115, so changing these sizes moves that column too.
     */
    private int backgroundWidth = 320; // 背景宽度
    private int backgroundHeight = 200; // 背景高度
    /**
     * Top-left corner of the panel, set in method_25426 and read by every draw method; both stay 0
     * until that method has run.
     */
    private int x, y;
    private float mouseX, mouseY;

    private Map<BodyPart, class_4185> bodyPartButtons = new HashMap<>();
    /**
     * Last seen health per part, used to spot drops; a part missing here has not been read yet, so
     * its first reading only sets a baseline and never counts as damage.
     */
    private final Map<BodyPart, Float> lastHealth = new EnumMap<>(BodyPart.class);
    /**
     * Holds the frameCount of each part's most recent drop; a new drop overwrites the entry and
     * nothing removes it, so an old entry simply falls outside the 10-frame windows.
     */
    private final Map<BodyPart, Long> lastDamageTime = new EnumMap<>(BodyPart.class);
    private final class_5819 random = class_5819.method_43047();
    private long frameCount = 0;

    public BodyHealthScreen() {
        super(class_2561.method_43471("gui.locational_health.body_health"));
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Centers the panel, e.g. with field_22789 at 480 the panel starts at x = (480 - 320) / 2
        // = 80.
        this.x = (this.field_22789 - this.backgroundWidth) / 2;
        this.y = (this.field_22790 - this.backgroundHeight) / 2;
        
        // 为左侧组件创建按钮
        int leftX = this.x + 20;
        int leftY = this.y + 40;
        
        // 为右侧组件创建按钮  
        int rightX = this.x + this.backgroundWidth - 115;
        // The right column starts at x + 205, which leaves room for a 60-pixel button, a 5-pixel
        // gap and a 33-pixel row of hearts before the 4-pixel right border.
        int rightY = this.y + 40;
        
        // 左侧组件按钮
        addBodyPartButton(BodyPart.HEAD, leftX, leftY);
        addBodyPartButton(BodyPart.LEFT_ARM, leftX, leftY + 35);
        addBodyPartButton(BodyPart.LEFT_LEG, leftX, leftY + 70);
        addBodyPartButton(BodyPart.LEFT_FOOT, leftX, leftY + 105);
        
        // 右侧组件按钮
        addBodyPartButton(BodyPart.CHEST, rightX, rightY);
        addBodyPartButton(BodyPart.RIGHT_ARM, rightX, rightY + 35);
        addBodyPartButton(BodyPart.RIGHT_LEG, rightX, rightY + 70);
        addBodyPartButton(BodyPart.RIGHT_FOOT, rightX, rightY + 105);
    }
    
    private void addBodyPartButton(BodyPart part, int x, int y) {
        String label = part.getDisplayName();
        // The label width plus 10, but never less than 60; render repeats this exact formula to
        // find where the hearts start, so both places must change together.
        int buttonWidth = Math.max(60, this.field_22787.field_1772.method_1727(label) + 10);
        
        class_4185 button = class_4185.method_46430(
            class_2561.method_43470(label),
            btn -> {
                // The lambda captures part, so each button reports its own body part to the
                // handler.
                onBodyPartClicked(part);
                this.method_25395(null);
                btn.method_25365(false);
            }
        ).method_46434(x, y, buttonWidth, 20).method_46431();
        
        this.method_37063(button);
        // Render walks this map every frame to update each button's active flag, so a part needs
        // an entry here for its button to follow its health.
        this.bodyPartButtons.put(part, button);
    }

    private void onBodyPartClicked(BodyPart part) {
        // 可以在这里添加点击后的逻辑，比如显示详细信息
        System.out.println("Clicked on: " + part.getDisplayName());
    }

    @Override
    public boolean method_25421() {
        return false; // 不暂停游戏
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.mouseX = mouseX;
        this.mouseY = mouseY;
        
        // 更新渲染帧计数器
        this.frameCount++;
        
        // frameCount counts render frames, not game ticks, and increases even when no player is
        // present. Every "10 frame" window in this screen therefore gets shorter as the frame rate
        // rises.
        if (this.field_22787 == null || this.field_22787.field_1724 == null) return;
        
        // Read once per frame and shared by the tracking loop, the button loop and all eight
        // drawBodyPartHearts calls.
        BodyPartHealthComponent component = ModComponents.getBodyPartHealth(this.field_22787.field_1724);
        
        // 更新损伤检测
        for (BodyPart part : BodyPart.values()) {
            float health = component.getHealth(part);
            Float lastHealthValue = lastHealth.get(part);
            
            // The stored Float is unboxed, so this compares values; a null entry means a part's
            // first frame, which only records the baseline because the inner test needs an earlier
            // value.
            if (lastHealthValue == null || lastHealthValue != health) {
                // 血量发生变化
                if (lastHealthValue != null && health < lastHealthValue) {
                    // 血量减少，记录损伤时间
                    lastDamageTime.put(part, this.frameCount);
                }
                lastHealth.put(part, health);
            }
        }
        
        // 更新按钮的激活状态
        for (Map.Entry<BodyPart, class_4185> entry : bodyPartButtons.entrySet()) {
            // Only parts given a button in method_25426 are visited, and the flag is recomputed
            // every frame, so a button becomes usable as soon as its part drops below max health
            // and stops once it is full again.
            BodyPart part = entry.getKey();
            class_4185 button = entry.getValue();
            
            float health = component.getHealth(part);
            float maxHealth = component.getMaxHealth(part);
            
            // 如果该部位已满血，禁用对应按钮
            button.field_22763 = health < maxHealth;
        }
        
        // 绘制背景
        this.drawMinecraftBackground(context);
        
        // 绘制玩家模型（仿照玩家模型界面）
        int playerXForBorders = this.x + this.backgroundWidth / 2 - 35;
        // The model box is 70 by 140 pixels, starting 35 pixels left of the panel center and 30
        // below its top; the same rectangle goes to drawPlayerBorder and to the entity draw so the
        // frame lines up with the model.
        int playerYForBorders = this.y + 30;
        this.drawPlayerBorder(context, playerXForBorders, playerYForBorders, playerXForBorders + 70, playerYForBorders + 140);
        
        // 使用带背景框的实体绘制方法
        try {
            // Any exception while drawing the entity is swallowed, so the black box stays empty
            // while the hearts, title and buttons are still drawn.
            class_490.method_2486(context,
                    playerXForBorders,      // 左上角x
                    playerYForBorders,      // 左上角y  
                    playerXForBorders + 70, // 右下角x
                    playerYForBorders + 140,// 右下角y
                    50,                  // 缩放
                    0.0625F,
                    mouseX,
                    mouseY,
                    this.field_22787.field_1724);
        } catch (Exception e) {
            // 忽略渲染错误
        }
        
        // 绘制部位名称和血量
        // 计算两边按钮的最大宽度
        int leftMaxWidth = 0;
        // The widest button per column sets where that column's hearts start, so all four heart
        // rows in a column line up; with every label under 50 pixels wide the maximum is 60 and
        // the left hearts start at x + 20 + 60 + 5 = x + 85.
        BodyPart[] leftParts = {BodyPart.HEAD, BodyPart.LEFT_ARM, BodyPart.LEFT_LEG, BodyPart.LEFT_FOOT};
        for (BodyPart part : leftParts) {
            int width = Math.max(60, this.field_22787.field_1772.method_1727(part.getDisplayName()) + 10);
            if (width > leftMaxWidth) leftMaxWidth = width;
        }
        
        int rightMaxWidth = 0; 
        BodyPart[] rightParts = {BodyPart.CHEST, BodyPart.RIGHT_ARM, BodyPart.RIGHT_LEG, BodyPart.RIGHT_FOOT};
        for (BodyPart part : rightParts) {
            int width = Math.max(60, this.field_22787.field_1772.method_1727(part.getDisplayName()) + 10);
            if (width > rightMaxWidth) rightMaxWidth = width;
        }
        
        // 左侧组件血量显示 (在按钮右边，紧挨着按钮)
        int leftX = this.x + 20;
        int leftY = this.y + 40;
        int leftHeartX = leftX + leftMaxWidth + 5; // 在按钮右边5像素
        
        // One try block covers all eight calls, so an exception for one part also skips every part
        // drawn after it in that frame.
        try {
            // A 5-pixel drop centers a 9-pixel heart against a 20-pixel button to within half a
            // pixel; a part with more than 12 hearts wraps into a fourth row at +33, which
            // overlaps the next part's hearts starting 35 pixels lower.
            drawBodyPartHearts(context, component, BodyPart.HEAD, leftHeartX, leftY + 5);
            drawBodyPartHearts(context, component, BodyPart.LEFT_ARM, leftHeartX, leftY + 40);
            drawBodyPartHearts(context, component, BodyPart.LEFT_LEG, leftHeartX, leftY + 75);
            drawBodyPartHearts(context, component, BodyPart.LEFT_FOOT, leftHeartX, leftY + 110);
            
            // 右侧组件血量显示 (在按钮右边，紧挨着按钮)
            int rightX = this.x + this.backgroundWidth - 115;
            int rightY = this.y + 40;
            int rightHeartX = rightX + rightMaxWidth + 5; // 在按钮右边5像素
            
            drawBodyPartHearts(context, component, BodyPart.CHEST, rightHeartX, rightY + 5);
            drawBodyPartHearts(context, component, BodyPart.RIGHT_ARM, rightHeartX, rightY + 40);
            drawBodyPartHearts(context, component, BodyPart.RIGHT_LEG, rightHeartX, rightY + 75);
            drawBodyPartHearts(context, component, BodyPart.RIGHT_FOOT, rightHeartX, rightY + 110);
        } catch (Exception e) {
            // 忽略渲染错误
        }
        
        // 绘制标题
        int titleX = this.x + this.backgroundWidth / 2 - this.field_22787.field_1772.method_27525(this.field_22785) / 2;
        // titleX is the panel's middle minus half the title's text width, which centers the title
        // over the panel.
        context.method_27535(this.field_22787.field_1772, this.field_22785, titleX, this.y + 10, 0xFFFFFFFF);
        
        // 调用父类渲染以确保按钮被渲染
        super.method_25394(context, mouseX, mouseY, delta);
    }
    
    /**
     * Paints a light grey block with 4-pixel edges, dark on top and left and lighter on bottom and
     * right, then a 2-pixel white highlight just inside the top and left; the edges come after the
     * fill so they cover it.
     */
    private void drawMinecraftBackground(class_332 context) {
        // 绘制主背景面板
        context.method_25294(x, y, x + this.backgroundWidth, y + this.backgroundHeight, 0xFFC6C6C6);
        
        // 绘制边框效果
        context.method_25294(x, y, x + this.backgroundWidth, y + 4, 0xFF373737); // 上边框
        context.method_25294(x, y + this.backgroundHeight - 4, x + this.backgroundWidth, y + this.backgroundHeight, 0xFF8B8B8B); // 下边框
        context.method_25294(x, y, x + 4, y + this.backgroundHeight, 0xFF373737); // 左边框
        context.method_25294(x + this.backgroundWidth - 4, y, x + this.backgroundWidth, y + this.backgroundHeight, 0xFF8B8B8B); // 右边框
        
        // 绘制内部高光
        context.method_25294(x + 4, y + 4, x + this.backgroundWidth - 4, y + 6, 0xFFFFFFFF);
        context.method_25294(x + 4, y + 4, x + 6, y + this.backgroundHeight - 4, 0xFFFFFFFF);
    }
    
    /**
     * Frames the given rectangle with a 2-pixel border outside it, dark on top and left and light
     * on bottom and right, then fills the inside black as the model's backdrop.
     */
    private void drawPlayerBorder(class_332 context, int playerX, int playerY, int playerRight, int playerBottom) {
        // 绘制玩家模型周围的深色边框，仿照原版实现
        context.method_25294(playerX - 2, playerY - 2, playerRight + 2, playerY, 0xFF373737); // 上
        context.method_25294(playerX - 2, playerY - 2, playerX, playerBottom + 2, 0xFF373737); // 左
        context.method_25294(playerX, playerBottom, playerRight + 2, playerBottom + 2, 0xFFC6C6C6); // 下
        context.method_25294(playerRight, playerY, playerRight + 2, playerBottom + 2, 0xFFC6C6C6); // 右
        
        // 绘制内部深色区域
        context.method_25294(playerX, playerY, playerRight, playerBottom, 0xFF000000);
    }
    
    /**
     * Lays out one heart per 2 points of max health, rounded up, then one absorbing heart per 2
     * points of absorption, in rows of four from heartX, baseY; maxHealth 7 and absorption 3 give
     * 4 + 2 = 6 hearts, the last two in a second row. Blink, bounce and shake read lastDamageTime
     * and frameCount, which render updates before calling this.
     */
    private void drawBodyPartHearts(class_332 context, BodyPartHealthComponent component, BodyPart part, int heartX, int baseY) {
        float health = component.getHealth(part);
        float maxHealth = component.getMaxHealth(part);
        int maxHearts = (int)Math.ceil(maxHealth / 2.0F);
        
        // 获取吸收血量
        float absorption = component.getAbsorption(part);
        int absorptionHearts = (int)Math.ceil(absorption / 2.0F);
        int totalHearts = maxHearts + absorptionHearts;
        
        boolean isRegenerating = component.isRegenerating(part);
        
        // 获取损伤状态
        Long damageTime = lastDamageTime.get(part);
        boolean showDamageBlink = false;
        // No blink while the part regenerates; otherwise, in the 10 frames after a drop it
        // alternates every two frames, so frames 0-1, 4-5 and 8-9 blink and 2-3 and 6-7 do not.
        if (damageTime != null && !isRegenerating) {
            long timeSinceDamage = this.frameCount - damageTime;
            if (timeSinceDamage < 10) { // 10帧内显示损伤闪烁
                showDamageBlink = (timeSinceDamage / 2) % 2 == 0;
            }
        }
        
        // 检查状态效果
        boolean hasWither = this.field_22787.field_1724.method_6059(class_1294.field_5920);
        boolean hasPoison = this.field_22787.field_1724.method_6059(class_1294.field_5899);
        boolean hasFrozen = this.field_22787.field_1724.method_32312() >= this.field_22787.field_1724.method_32315();
        
        // 计算抖动偏移（当血量少于一格时）
        int shakeX = 0, shakeY = 0;
        
        // 血量抖动效果（模仿原版血量低时的抖动）
        boolean isLowHealth = health <= 2.0F; // 1颗心或更少
        // The generator is reseeded from frameCount / 2, so every low-health part drawn in the
        // same frame gets the same offset, and offsets apply only on even frames, leaving odd
        // frames unshaken.
        if (isLowHealth && !isRegenerating) {
            // 使用帧计数来实现抖动
            long shakeTime = this.frameCount / 2; // 每2帧更新一次
            this.random.method_43052(shakeTime * 312871L);
            
            // 随机抖动，偶尔跳过（模仿原版间歇性抖动）
            boolean shouldShake = (this.frameCount % 2) == 0;
            if (shouldShake) {
                shakeX = this.random.method_43048(3) - 1; // -1, 0, 1
                shakeY = this.random.method_43048(3) - 1; // -1, 0, 1
            }
        }
        
        // 检查是否需要绘制受击弹动效果
        float heartScale = 1.0F;
        
        // 恢复状态不受击，不显示弹动
        if (damageTime != null && !isRegenerating) {
            // For example, 0 frames after a drop gives scale 1.2, 5 frames give 1.1 and 9 frames
            // give 1.02; from frame 10 on the scale stays 1.0.
            long timeSinceDamage = this.frameCount - damageTime;
            if (timeSinceDamage < 10) { // 10帧内显示弹动
                float t = timeSinceDamage / 10.0F; // 0到1
                heartScale = 1.0F + (1.0F - t) * 0.2F; // 从1.2倍弹回到1.0倍
            }
        }
        
        // 判断是否是致命部位（硬核模式风格）
        boolean isHardcore = part.isVital();
        
        // 绘制血量图标
        for (int i = 0; i < totalHearts; i++) {
            // Indices below maxHearts are health hearts and the rest are absorbing; each heart
            // holds the 2 points it covers, clamped to 0..2, so health 5 gives 2, 2, 1, 0 for
            // hearts 0 to 3. The container is always drawn and a fill is added only from 1 point
            // up, so a heart holding 0.5 looks empty and one holding 1.5 looks half full.
            boolean isAbsorptionHeart = i >= maxHearts;
            
            // 计算当前心形的血量值（每颗心2点血量）
            float heartValue;
            if (isAbsorptionHeart) {
                // 吸收血量心，基于剩余吸收血量
                float remainingAbsorption = absorption - ((i - maxHearts) * 2);
                // Absorbing hearts count from zero at maxHearts, so absorption 3 gives 2 for the
                // first absorbing heart and 1 for the second.
                heartValue = Math.max(0, Math.min(2, remainingAbsorption));
            } else {
                // 普通血量心
                heartValue = Math.max(0, Math.min(2, health - (i * 2)));
            }
            
            // 计算心形位置
            int row = i / HEARTS_PER_ROW;
            // Hearts fill rows left to right, 11 pixels apart vertically; heart 5 lands in row 1,
            // column 1, at heartX + 8, baseY + 11.
            int col = i % HEARTS_PER_ROW;
            int currentHeartX = heartX + col * HEART_SPACING;
            int currentHeartY = baseY + row * 11; // 多行显示
            
            // 应用抖动偏移（模仿原版血量低时的抖动）
            currentHeartX += shakeX;
            currentHeartY += shakeY;
            
            // 应用弹动效果，以心形中心为中点放大
            int scaledSize = HEART_SIZE;
            int offsetX = 0, offsetY = 0;
            // The size grows around the heart's center by shifting it left and up by half the
            // growth: scale 1.2 gives 11 pixels and an offset of -1, while scale 1.1 gives 10
            // pixels and an offset of 0 because -1 / 2 truncates to 0.
            if (heartScale != 1.0F && !isAbsorptionHeart) { // 吸收心不受弹动影响
                float scaleAmount = HEART_SIZE * heartScale;
                scaledSize = Math.round(scaleAmount);
                
                // 计算缩放偏移，保持中心位置不变
                int sizeDiff = scaledSize - HEART_SIZE;
                offsetX = -sizeDiff / 2;
                offsetY = -sizeDiff / 2;
            }
            
            // 绘制缩放后的心形
            int drawX = currentHeartX + offsetX;
            int drawY = currentHeartY + offsetY;
            
            // 确定使用的纹理 - 按优先级排序
            class_2960 containerTexture = HEART_CONTAINER;
            class_2960 fullTexture, halfTexture;
            
            if (isAbsorptionHeart) {
                // 吸收血量始终使用吸收纹理，无论什么状态效果
                fullTexture = HEART_ABSORBING_FULL;
                halfTexture = HEART_ABSORBING_HALF;
            } else if (hasWither) {
                fullTexture = showDamageBlink ? HEART_WITHERED_FULL_BLINKING : HEART_WITHERED_FULL;
                halfTexture = showDamageBlink ? HEART_WITHERED_HALF_BLINKING : HEART_WITHERED_HALF;
            } else if (hasPoison) {
                fullTexture = showDamageBlink ? HEART_POISONED_FULL_BLINKING : HEART_POISONED_FULL;
                halfTexture = showDamageBlink ? HEART_POISONED_HALF_BLINKING : HEART_POISONED_HALF;
            } else if (hasFrozen) {
                fullTexture = showDamageBlink ? HEART_FROZEN_FULL_BLINKING : HEART_FROZEN_FULL;
                halfTexture = showDamageBlink ? HEART_FROZEN_HALF_BLINKING : HEART_FROZEN_HALF;
            } else if (isRegenerating && (this.frameCount / 2) % 2 == 0) {
                // 恢复状态使用吸收纹理来表示，但是不受击
                fullTexture = isHardcore ? HEART_ABSORBING_HARDCORE_FULL : HEART_ABSORBING_FULL;
                halfTexture = isHardcore ? HEART_ABSORBING_HARDCORE_HALF : HEART_ABSORBING_HALF;
            } else if (showDamageBlink) {
                // 只有正常状态下的受击才使用闪烁纹理
                fullTexture = isHardcore ? HEART_HARDCORE_FULL_BLINKING : HEART_FULL_BLINKING;
                halfTexture = isHardcore ? HEART_HARDCORE_HALF_BLINKING : HEART_HALF_BLINKING;
            } else {
                // 默认正常状态，无闪烁
                fullTexture = isHardcore ? HEART_HARDCORE_FULL : HEART_FULL;
                halfTexture = isHardcore ? HEART_HARDCORE_HALF : HEART_HALF;
            }
            
            // 绘制心形容器
            context.method_52706(class_10799.field_56883, containerTexture, drawX, drawY, scaledSize, scaledSize);
            
            // 根据血量绘制心形
            if (heartValue >= 2.0f) {
                // 满心
                context.method_52706(class_10799.field_56883, fullTexture, drawX, drawY, scaledSize, scaledSize);
            } else if (heartValue >= 1.0f) {
                // 半心
                context.method_52706(class_10799.field_56883, halfTexture, drawX, drawY, scaledSize, scaledSize);
            }
            
            // 绘制恢复状态闪烁效果（不影响纹理选择，仅作视觉叠加）
            if (!isAbsorptionHeart) {
                // The overlays pulse on world time, a different clock from frameCount. With no
                // world loaded the time is 0, so the pulse condition stays true.
                long worldTime = this.field_22787.field_1687 != null ? this.field_22787.field_1687.method_75260() : 0;
                // The brighter recent-heal flash takes precedence over the fainter regeneration
                // tint, and both show only on two of every four world ticks; absorbing hearts
                // never get either overlay.
                if (component.wasRecentlyHealed(part, worldTime) && (worldTime / 2) % 2 == 0) {
                    // 白色闪烁覆盖
                    context.method_25294(drawX, drawY, drawX + scaledSize, drawY + scaledSize, 0x80FFFFFF);
                } else if (isRegenerating && (worldTime / 2) % 2 == 0) {
                    // 恢复状态的淡白色叠加
                    context.method_25294(drawX, drawY, drawX + scaledSize, drawY + scaledSize, 0x40FFFFFF);
                }
            }
        }
    }
}
