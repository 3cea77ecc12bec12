/*
 * Draws a small body figure in the lower-right corner of the HUD each frame, with every part shown
 * as a block outlined in black and colored by its health ratio. onHudRender returns early when
 * there is no player or the checked option flag is set, then computes the anchor and passes the
 * world time to drawBodyModel, which stacks head, chest with arms, legs and feet. drawBodyPart
 * keeps its own record of health drops and flashes a part white for a few world ticks after one.
 */
package net.jalvitro.locational_health.client;

import java.util.EnumMap;
import java.util.Map;

import net.jalvitro.locational_health.bodypart.BodyPart;
import net.jalvitro.locational_health.component.BodyPartHealthComponent;
import net.jalvitro.locational_health.component.ModComponents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public class BodyModelHud implements HudRenderCallback {
    // 模型各部位的尺寸配置
    private static final int HEAD_SIZE = 16;
    private static final int BODY_WIDTH = 16;
    private static final int BODY_HEIGHT = 24;
    private static final int ARM_WIDTH = 8;
    private static final int ARM_HEIGHT = 20;
    private static final int LEG_WIDTH = 8;
    private static final int LEG_HEIGHT = 20;
    private static final int FOOT_WIDTH = 8;
    private static final int FOOT_HEIGHT = 6;
    
    // 用于跟踪血量变化的映射
    private final Map<BodyPart, Float> lastHealth = new EnumMap<>(BodyPart.class);
    /**
     * Kept apart from the screen's maps and timed in world ticks rather than frames; they persist
     * for the life of the instance created by register.
     */
    private final Map<BodyPart, Long> lastDamageTime = new EnumMap<>(BodyPart.class);
    
    @Override
    public void onHudRender(class_332 drawContext, class_9779 tickCounter) {
        class_310 client = class_310.method_1551();
        
        // 只在游戏中渲染，且HUD未隐藏时
        if (client.field_1724 == null || client.field_1690.field_1842) {
            return;
        }
        
        // 获取组件
        BodyPartHealthComponent component = ModComponents.getBodyPartHealth(client.field_1724);
        
        // 获取屏幕参数
        int screenWidth = drawContext.method_51421();
        int screenHeight = drawContext.method_51443();
        
        // 模型位置 - 显示在右下角，避开热键栏
        int modelWidth = Math.max(BODY_WIDTH + ARM_WIDTH * 2, BODY_WIDTH);
        int startX = screenWidth - modelWidth - 10; // 右边距10像素
        int startY = screenHeight - 90; // 离底部90像素，避开热键栏
        
        // 渲染身体部位模型
        long worldTime = client.field_1687 != null ? client.field_1687.method_75260() : 0;
        drawBodyModel(drawContext, component, startX, startY, worldTime);
    }
    
    /**
     * 绘制火柴人描边模型
     */
    private void drawBodyModel(class_332 drawContext, BodyPartHealthComponent component, int baseX, int baseY, long worldTime) {
        // Parts stack downward from baseY: head at 0, chest and arms at 16, legs at 40 and feet at
        // 60, so the figure ends 66 pixels down, 24 above the screen bottom; arms are 4 pixels
        // shorter than the chest.
        int currentY = baseY;
        
        // 绘制头部 (中央顶部)
        int headX = baseX + (BODY_WIDTH - HEAD_SIZE) / 2;
        drawBodyPart(drawContext, component, BodyPart.HEAD, headX, currentY, HEAD_SIZE, HEAD_SIZE, worldTime);
        currentY += HEAD_SIZE;
        
        // 绘制躯干 (中央)
        int bodyX = baseX;
        drawBodyPart(drawContext, component, BodyPart.CHEST, bodyX, currentY, BODY_WIDTH, BODY_HEIGHT, worldTime);
        
        // 绘制手臂 (躯干两侧)
        int armY = currentY;
        int leftArmX = bodyX - ARM_WIDTH;
        int rightArmX = bodyX + BODY_WIDTH;
        
        drawBodyPart(drawContext, component, BodyPart.LEFT_ARM, leftArmX, armY, ARM_WIDTH, ARM_HEIGHT, worldTime);
        drawBodyPart(drawContext, component, BodyPart.RIGHT_ARM, rightArmX, armY, ARM_WIDTH, ARM_HEIGHT, worldTime);
        currentY += BODY_HEIGHT;
        
        // 绘制腿部 (躯干下方)
        int legY = currentY;
        // Legs and feet split the 16-pixel chest into two 8-pixel columns, offset by ARM_WIDTH,
        // which equals LEG_WIDTH and FOOT_WIDTH.
        int leftLegX = bodyX;
        int rightLegX = bodyX + ARM_WIDTH;
        
        drawBodyPart(drawContext, component, BodyPart.LEFT_LEG, leftLegX, legY, LEG_WIDTH, LEG_HEIGHT, worldTime);
        drawBodyPart(drawContext, component, BodyPart.RIGHT_LEG, rightLegX, legY, LEG_WIDTH, LEG_HEIGHT, worldTime);
        currentY += LEG_HEIGHT;
        
        // 绘制脚部 (腿部底端)
        int footY = currentY;
        int leftFootX = bodyX;
        int rightFootX = bodyX + ARM_WIDTH;
        
        drawBodyPart(drawContext, component, BodyPart.LEFT_FOOT, leftFootX, footY, FOOT_WIDTH, FOOT_HEIGHT, worldTime);
        drawBodyPart(drawContext, component, BodyPart.RIGHT_FOOT, rightFootX, footY, FOOT_WIDTH, FOOT_HEIGHT, worldTime);
    }
    
    /**
     * 绘制实心身体部位
     */
    private void drawBodyPart(class_332 drawContext, BodyPartHealthComponent component, BodyPart part, int x, int y, int width, int height, long worldTime) {
        float health = component.getHealth(part);
        float maxHealth = component.getMaxHealth(part);
        // A part whose max health is not positive gets ratio 0 and therefore the dark red color.
        float healthRatio = maxHealth > 0 ? health / maxHealth : 0.0f;
        
        // 检测血量变化，用于受击闪烁效果
        Float lastHealthValue = lastHealth.get(part);
        // Same drop detection as the screen, but stamped with world time; a part's first reading
        // only sets the baseline.
        if (lastHealthValue == null || lastHealthValue != health) {
            if (lastHealthValue != null && health < lastHealthValue) {
                // 血量减少，记录损伤时间
                lastDamageTime.put(part, worldTime);
            }
            lastHealth.put(part, health);
        }
        
        // 获取损伤状态
        Long damageTime = lastDamageTime.get(part);
        boolean showDamageFlash = false;
        // The flash shows on ticks 0-1, 4-5 and 8-9 after a drop and ends at tick 10; it replaces
        // the fill color but not the outline.
        if (damageTime != null) {
            long timeSinceDamage = worldTime - damageTime;
            if (timeSinceDamage < 10) { // 10个tick内显示闪烁效果
                showDamageFlash = (timeSinceDamage / 2) % 2 == 0;
            }
        }
        
        // 根据血量计算填充颜色
        int fillColor;
        if (showDamageFlash) {
            fillColor = 0xFFFFFFFF; // 受击时白色闪烁
        } else {
            fillColor = getHealthColor(healthRatio);
        }
        
        // 描边颜色 (始终为黑色)
        int surroundColor = 0xFF000000; // 黑色描边
        
        // 绘制描边 (上下左右)
        drawContext.method_25294(x - 1, y - 1, x + width + 1, y, surroundColor); // 上边框
        // The outline lies outside the rectangle, so a part drawn later paints over the touching
        // edge of an earlier one; for example, the left arm's right outline covers the chest's
        // leftmost column.
        drawContext.method_25294(x - 1, y + height, x + width + 1, y + height + 1, surroundColor); // 下边框
        drawContext.method_25294(x - 1, y, x, y + height, surroundColor); // 左边框
        drawContext.method_25294(x + width, y, x + width + 1, y + height, surroundColor); // 右边框
        
        // 绘制填充 (实心，根据血量变色)
        drawContext.method_25294(x, y, x + width, y + height, fillColor);
    }
    
    /**
     * 根据血量比例获取颜色
     */
    private int getHealthColor(float healthRatio) {
        // Each band has a strict lower bound, so a ratio of exactly 0.8 falls into the
        // yellow-green band, as does 7 of 10 health (0.7), while any ratio of 0 or below gives
        // dark red.
        if (healthRatio >= 1.0f) {
            return 0xFF00FF00; // 亮绿色 - 满血
        } else if (healthRatio > 0.8f) {
            return 0xFF40FF00; // 浅绿色 - 轻微受伤
        } else if (healthRatio > 0.6f) {
            return 0xFF7FFF00; // 黄绿色 - 中度受伤
        } else if (healthRatio > 0.4f) {
            return 0xFFFFFF00; // 黄色 - 重度受伤
        } else if (healthRatio > 0.2f) {
            return 0xFFFF8000; // 橙色 - 严重受伤
        } else if (healthRatio > 0.0f) {
            return 0xFFFF0000; // 红色 - 快要死亡
        } else {
            return 0xFF800000; // 深红色 - 已死亡
        }
    }
    
    /**
     * 注册HUD渲染回调
     */
    public static void register() {
        // Each call registers a new instance with its own tracking maps.
        HudRenderCallback.EVENT.register(new BodyModelHud());
    }
}
