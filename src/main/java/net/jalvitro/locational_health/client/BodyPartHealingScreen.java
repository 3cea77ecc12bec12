/*
 * Shows a centered panel where the player picks a body part to heal. method_25426 lays out one
 * button per part in two columns of four. method_25394 redraws the panel, a player preview and
 * each part's hearts every frame, and a button click sends a HealBodyPartPayload carrying the
 * part's ordinal and the heal amount and duration given to the constructor. Health, maximum,
 * absorption and regeneration state are read per part from the player's BodyPartHealthComponent on
 * every frame, while the screen keeps its own per-part memory of the last seen health and the tick
 * it last dropped, which drives the damage blink and enlarge animation. method_25426 must run
 * before method_25394, since it sets the panel origin and fills the button map that the render
 * pass reads.
 */
package net.jalvitro.locational_health.client;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.jalvitro.locational_health.bodypart.BodyPart;
import net.jalvitro.locational_health.component.BodyPartHealthComponent;
import net.jalvitro.locational_health.component.ModComponents;
import net.jalvitro.locational_health.network.HealBodyPartPayload;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_10799;
import net.minecraft.class_1294;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_490;
import net.minecraft.class_5819;

public class BodyPartHealingScreen extends class_437 {
    
    // Vanilla heart sprite identifiers
    private static final class_2960 HEART_FULL = class_2960.method_60656("hud/heart/full");
    private static final class_2960 HEART_HALF = class_2960.method_60656("hud/heart/half");
    private static final class_2960 HEART_CONTAINER = class_2960.method_60656("hud/heart/container");
    private static final class_2960 HEART_HARDCORE_FULL = class_2960.method_60656("hud/heart/hardcore_full");
    private static final class_2960 HEART_HARDCORE_HALF = class_2960.method_60656("hud/heart/hardcore_half");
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
     * HEART_SPACING is one less than HEART_SIZE, so neighbouring hearts in a row overlap by one
     * pixel; rows are placed 11 apart in drawBodyPartHearts, leaving a two-pixel gap between
     * 9-pixel hearts.
     */
    private static final int HEART_SIZE = 9;
    private static final int HEART_SPACING = 8;
    private static final int HEARTS_PER_ROW = 4;

    
    /**
     * Panel size; x and y hold its top-left corner, set in method_25426 by centering this box in
     * field_22789 by field_22790, so an area of 480 by 300 gives x = 80 and y = 50.
     */
    private int backgroundWidth = 320;
    private int backgroundHeight = 200;
    private int x;
    private int y;
    
    private float mouseX;
    private float mouseY;

    /**
     * Filled only by addBodyPartButton; method_25394 walks it each frame to update every button
     * from its part's health.
     */
    private Map<BodyPart, class_4185> bodyPartButtons = new HashMap<>();

    /**
     * lastHealth starts empty, so the first frame only records each part's health without counting
     * it as damage; lastDamageTime gets an entry only when a later frame sees a lower value.
     */
    private final Map<BodyPart, Float> lastHealth = new EnumMap<>(BodyPart.class);
    private final Map<BodyPart, Long> lastDamageTime = new EnumMap<>(BodyPart.class);
    private final class_5819 random = class_5819.method_43047();
    /**
     * Refreshed at the start of every method_25394 and read by drawBodyPartHearts and
     * wasRecentlyHealed, so every animation phase comes from this one value per frame.
     */
    private long tickCount = 0;

    /**
     * Passed unchanged into the payload when a part is clicked; the screen itself never changes
     * any health.
     */
    private final float healAmount;
    private final int healDuration;
    private final String itemName;

    public BodyPartHealingScreen(float healAmount, int healDuration, String itemName) {
        super(class_2561.method_43471("gui.locational_health.select_body_part"));
        this.healAmount = healAmount;
        this.healDuration = healDuration;
        this.itemName = itemName;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        
        this.x = (field_22789 - backgroundWidth) / 2;
        this.y = (field_22790 - backgroundHeight) / 2;
        
    // The left column starts 20 in from the panel's left edge and the right column 115 in from its
    // right edge, both 50 below the top; method_25394 repeats these coordinates for the hearts, so
    // both places must change together.
    int leftX = x + 20;
    int leftY = y + 50;

    int rightX = x + backgroundWidth - 115;
    int rightY = y + 50;
        
        // Buttons are 35 apart vertically; the heart rows in method_25394 use the same steps
        // shifted down by 5.
        addBodyPartButton(BodyPart.HEAD, leftX, leftY);
        addBodyPartButton(BodyPart.LEFT_ARM, leftX, leftY + 35);
        addBodyPartButton(BodyPart.LEFT_LEG, leftX, leftY + 70);
        addBodyPartButton(BodyPart.LEFT_FOOT, leftX, leftY + 105);
        
        addBodyPartButton(BodyPart.CHEST, rightX, rightY);
        addBodyPartButton(BodyPart.RIGHT_ARM, rightX, rightY + 35);
        addBodyPartButton(BodyPart.RIGHT_LEG, rightX, rightY + 70);
        addBodyPartButton(BodyPart.RIGHT_FOOT, rightX, rightY + 105);
    }

    private void addBodyPartButton(BodyPart part, int x, int y) {
        String name = part.getDisplayName();
        
        // Width is the text width plus 10 but never under 60; method_25394 recomputes this same
        // formula to place the hearts right of the widest button in each column.
        int buttonWidth = Math.max(60, this.field_22787.field_1772.method_1727(name) + 10);
        
        class_4185 button = class_4185.method_46430(
            class_2561.method_43470(name),
            btn -> onBodyPartClicked(part)
        ).method_46434(x, y, buttonWidth, 20).method_46431();
        
        // The map keeps the button as well, for the per-frame update in method_25394.
        method_37063(button);
        bodyPartButtons.put(part, button);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.mouseX = mouseX;
        this.mouseY = mouseY;
        // Effects count in game ticks, by the world's time, not in frames
        this.tickCount = this.field_22787 != null && this.field_22787.field_1687 != null ? this.field_22787.field_1687.method_75260() : 0;

        // Without a player there is no component to read, so nothing at all is drawn; tickCount
        // has already been updated by then.
        if (this.field_22787 == null || this.field_22787.field_1724 == null) {
            return;
        }

    BodyPartHealthComponent component = ModComponents.getBodyPartHealth(this.field_22787.field_1724);

        // Record when each part last lost health, for the damage blink
        for (BodyPart part : BodyPart.values()) {
            float currentHealth = component.getHealth(part);
            Float lastHealthValue = lastHealth.get(part);
            
            // Any change replaces the stored value, but only a drop stamps the tick, so healing or
            // regeneration never starts the blink.
            if (lastHealthValue == null || lastHealthValue != currentHealth) {
                if (lastHealthValue != null && currentHealth < lastHealthValue) {

                    lastDamageTime.put(part, tickCount);
                }
                lastHealth.put(part, currentHealth);
            }
        }

        for (Map.Entry<BodyPart, class_4185> entry : bodyPartButtons.entrySet()) {
            BodyPart part = entry.getKey();
            class_4185 button = entry.getValue();

            float health = component.getHealth(part);
            float maxHealth = component.getMaxHealth(part);

            // field_22763 is true only while the part is below its maximum, checked anew each
            // frame so it follows health changes made elsewhere.
            button.field_22763 = health < maxHealth;
        }

        // Drawing order matters: panel first, then the preview frame and player, then hearts and
        // text, each layer covering the one before.
        drawMinecraftBackground(context);

        int playerPreviewWidth = 70;
        int playerPreviewHeight = 140;
        int playerPreviewX = x + backgroundWidth / 2 - playerPreviewWidth / 2;
        int playerPreviewY = y + 40;

        // Four 2-pixel strips frame the 70 by 140 preview box, top and left in one color and
        // bottom and right in another; the box is then filled before the player is drawn into it.
        context.method_25294(playerPreviewX - 2, playerPreviewY - 2,
                    playerPreviewX + playerPreviewWidth + 2, playerPreviewY,
                    0xFF373737);
        context.method_25294(playerPreviewX - 2, playerPreviewY - 2,
                    playerPreviewX, playerPreviewY + playerPreviewHeight + 2,
                    0xFF373737);
        context.method_25294(playerPreviewX, playerPreviewY + playerPreviewHeight,
                    playerPreviewX + playerPreviewWidth + 2, playerPreviewY + playerPreviewHeight + 2,
                    0xFFC6C6C6);
        context.method_25294(playerPreviewX + playerPreviewWidth, playerPreviewY,
                    playerPreviewX + playerPreviewWidth + 2, playerPreviewY + playerPreviewHeight + 2,
                    0xFFC6C6C6);

        context.method_25294(playerPreviewX, playerPreviewY, 
                    playerPreviewX + playerPreviewWidth, playerPreviewY + playerPreviewHeight, 
                    0xFF000000);

        try {
            class_490.method_2486(context, 
                playerPreviewX, playerPreviewY, 
                playerPreviewX + playerPreviewWidth, playerPreviewY + playerPreviewHeight, 
                50, 0.0625f, mouseX, mouseY, 
                this.field_22787.field_1724);
        } catch (Exception e) {
        }

        BodyPart[] leftParts = {BodyPart.HEAD, BodyPart.LEFT_ARM, BodyPart.LEFT_LEG, BodyPart.LEFT_FOOT};
        BodyPart[] rightParts = {BodyPart.CHEST, BodyPart.RIGHT_ARM, BodyPart.RIGHT_LEG, BodyPart.RIGHT_FOOT};

        // Recomputes each column's widest button with the formula from addBodyPartButton; if every
        // name is narrower than 50 pixels, each button is 60 wide and the hearts start at leftX +
        // 65.
        int maxLeftButtonWidth = 0;
        for (BodyPart part : leftParts) {
            int w = Math.max(60, this.field_22787.field_1772.method_1727(part.getDisplayName()) + 10);
            if (w > maxLeftButtonWidth) maxLeftButtonWidth = w;
        }

        int maxRightButtonWidth = 0;
        for (BodyPart part : rightParts) {
            int w = Math.max(60, this.field_22787.field_1772.method_1727(part.getDisplayName()) + 10);
            if (w > maxRightButtonWidth) maxRightButtonWidth = w;
        }

        int leftX = x + 20;
        int leftY = y + 50; 
        int leftHeartX = leftX + maxLeftButtonWidth + 5;
        
        try {
            // Each heart row sits 5 pixels below its button's top, keeping the buttons' 35-pixel
            // step.
            drawBodyPartHearts(context, component, BodyPart.HEAD, leftHeartX, leftY + 5);
            drawBodyPartHearts(context, component, BodyPart.LEFT_ARM, leftHeartX, leftY + 40);
            drawBodyPartHearts(context, component, BodyPart.LEFT_LEG, leftHeartX, leftY + 75);
            drawBodyPartHearts(context, component, BodyPart.LEFT_FOOT, leftHeartX, leftY + 110);

            int rightX = x + backgroundWidth - 115;
            int rightY = y + 50;
            int rightHeartX = rightX + maxRightButtonWidth + 5;
            
            drawBodyPartHearts(context, component, BodyPart.CHEST, rightHeartX, rightY + 5);
            drawBodyPartHearts(context, component, BodyPart.RIGHT_ARM, rightHeartX, rightY + 40);
            drawBodyPartHearts(context, component, BodyPart.RIGHT_LEG, rightHeartX, rightY + 75);
            drawBodyPartHearts(context, component, BodyPart.RIGHT_FOOT, rightHeartX, rightY + 110);
        } catch (Exception e) {
        }
    // Title and subtitle are centered on the panel by subtracting half their measured width from
    // its midline.
    int titleX = x + backgroundWidth / 2 - this.field_22787.field_1772.method_27525(this.field_22785) / 2;
        context.method_27535(this.field_22787.field_1772, this.field_22785, titleX, y + 10, 0xFFFFFFFF);

        class_2561 subtitle = class_2561.method_43470("Click to Heal");
        int subtitleX = x + backgroundWidth / 2 - this.field_22787.field_1772.method_27525(subtitle) / 2;
        context.method_27535(this.field_22787.field_1772, subtitle, subtitleX, y + 25, 0xFF55FF55);
        
        // The superclass call comes last, so anything it draws lands above the panel, hearts and
        // text.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    private void drawMinecraftBackground(class_332 context) {
        context.method_25294(x, y, x + backgroundWidth, y + backgroundHeight, 0xFFC6C6C6);
        
        context.method_25294(x, y, x + backgroundWidth, y + 4, 0xFF373737);
        context.method_25294(x, y + backgroundHeight - 4, x + backgroundWidth, y + backgroundHeight, 0xFF8B8B8B);
        context.method_25294(x, y, x + 4, y + backgroundHeight, 0xFF373737);
        context.method_25294(x + backgroundWidth - 4, y, x + backgroundWidth, y + backgroundHeight, 0xFF8B8B8B);

        context.method_25294(x + 4, y + 4, x + backgroundWidth - 4, y + 6, 0xFFFFFFFF);
        context.method_25294(x + 4, y + 4, x + 6, y + backgroundHeight - 4, 0xFFFFFFFF);
    }

    /**
     * Draws one part's hearts in rows of four, normal hearts first and then absorption hearts,
     * each heart worth 2 health. With maxHealth 7 and health 5, ceil(3.5) = 4 hearts come out
     * full, full, half and empty; absorption 3 then adds ceil(1.5) = 2 more, one full and one
     * half. The fifth heart overall (i = 4) wraps to row 1, column 0, 11 pixels lower.
     */
    private void drawBodyPartHearts(class_332 context, BodyPartHealthComponent component, 
                                     BodyPart part, int heartX, int baseY) {
        float health = component.getHealth(part);
        float maxHealth = component.getMaxHealth(part);
        int maxHearts = (int) Math.ceil(maxHealth / 2.0f);

        float absorption = component.getAbsorption(part);
        int absorptionHearts = (int) Math.ceil(absorption / 2.0f);
        int totalHearts = maxHearts + absorptionHearts;

        boolean isRegenerating = component.isRegenerating(part);

        // The blink lasts the 10 ticks after a drop and toggles every 2 ticks: ticks 0-1, 4-5 and
        // 8-9 after the hit blink, ticks 2-3 and 6-7 do not. Regeneration suppresses it entirely.
        Long lastDamage = lastDamageTime.get(part);
        boolean shouldBlink = false;
        if (lastDamage != null && !isRegenerating) {
            long timeSinceDamage = tickCount - lastDamage;
            if (timeSinceDamage < 10) {
                shouldBlink = (timeSinceDamage / 2) % 2 == 0;
            }
        }

        // These three checks read the player, not the part, so every part's hearts take the same
        // status textures at once.
        boolean isWithered = this.field_22787.field_1724.method_6059(class_1294.field_5920);
        boolean isPoisoned = this.field_22787.field_1724.method_6059(class_1294.field_5899);
        boolean isFrozen = this.field_22787.field_1724.method_32312() >= this.field_22787.field_1724.method_32315();
        
        // Hearts jitter when the part is at low health
        boolean isLowHealth = health <= 2.0f; 
        int shakeX = 0, shakeY = 0;
        // Offsets are drawn only on even ticks, so on odd ticks the hearts rest in place;
        // method_43052 receives a value derived from tickCount / 2 before each draw.
        if (isLowHealth && !isRegenerating) {
            long shakeSeed = tickCount / 2;
            random.method_43052(shakeSeed * 312871);
            if (tickCount % 2 == 0) {
                shakeX = random.method_43048(3) - 1;
                shakeY = random.method_43048(3) - 1;
            }
        }
        
        // Hearts briefly enlarge after taking damage
        float heartScale = 1.0f;
        // Scale falls linearly from 1.2 at the hit toward 1.0 over 10 ticks; 5 ticks after the hit
        // it is 1.1.
        if (lastDamage != null && !isRegenerating) {
            long timeSinceDamage = tickCount - lastDamage;
            if (timeSinceDamage < 10) {
                float animProgress = timeSinceDamage / 10.0f;
                heartScale = 1.0f + (1.0f - animProgress) * 0.2f;
            }
        }
        
        boolean isHardcore = part.isVital();

        for (int i = 0; i < totalHearts; i++) {
            boolean isAbsorptionHeart = i >= maxHearts;

            float heartHealth;
            if (isAbsorptionHeart) {
                // Absorption hearts count from zero again, so the first absorption heart holds
                // absorption's first 2 points; both branches clamp each heart into 0 to 2.
                heartHealth = Math.max(0.0f, Math.min(2.0f, absorption - (i - maxHearts) * 2));
            } else {
                heartHealth = Math.max(0.0f, Math.min(2.0f, health - i * 2));
            }

            int row = i / HEARTS_PER_ROW;
            int col = i % HEARTS_PER_ROW;
            int currentHeartX = heartX + col * HEART_SPACING;
            int currentHeartY = baseY + row * 11;

            currentHeartX += shakeX;
            currentHeartY += shakeY;

            int heartWidth = HEART_SIZE;
            int heartHeight = HEART_SIZE;
            int offsetX = 0, offsetY = 0;

            // Only normal hearts grow, and the offset keeps them centered on the 9-pixel slot. At
            // scale 1.2, round(10.8) = 11 gives offset (9 - 11) / 2 = -1; at 1.1, round(9.9) = 10
            // gives (9 - 10) / 2 = 0, since integer division truncates toward zero, so that growth
            // extends right and down only.
            if (heartScale != 1.0f && !isAbsorptionHeart) {
                heartWidth = Math.round(HEART_SIZE * heartScale);
                heartHeight = Math.round(HEART_SIZE * heartScale);

                offsetX = (HEART_SIZE - heartWidth) / 2;
                offsetY = (HEART_SIZE - heartHeight) / 2;
            }

            int renderX = currentHeartX + offsetX;
            int renderY = currentHeartY + offsetY;

            class_2960 containerTexture = HEART_CONTAINER;
            class_2960 fullTexture;
            class_2960 halfTexture;
            
            // The first match picks the texture: absorption, then wither, poison and freezing,
            // then the regeneration flash, then the damage blink, then plain. Only the last three
            // use hardcore textures for vital parts, and regeneration alternates every 2 ticks
            // between absorbing and normal textures.
            if (isAbsorptionHeart) {
                fullTexture = HEART_ABSORBING_FULL;
                halfTexture = HEART_ABSORBING_HALF;
            } else if (isWithered) {
                if (shouldBlink) {
                    fullTexture = HEART_WITHERED_FULL_BLINKING;
                    halfTexture = HEART_WITHERED_HALF_BLINKING;
                } else {
                    fullTexture = HEART_WITHERED_FULL;
                    halfTexture = HEART_WITHERED_HALF;
                }
            } else if (isPoisoned) {
                if (shouldBlink) {
                    fullTexture = HEART_POISONED_FULL_BLINKING;
                    halfTexture = HEART_POISONED_HALF_BLINKING;
                } else {
                    fullTexture = HEART_POISONED_FULL;
                    halfTexture = HEART_POISONED_HALF;
                }
            } else if (isFrozen) {
                if (shouldBlink) {
                    fullTexture = HEART_FROZEN_FULL_BLINKING;
                    halfTexture = HEART_FROZEN_HALF_BLINKING;
                } else {
                    fullTexture = HEART_FROZEN_FULL;
                    halfTexture = HEART_FROZEN_HALF;
                }
            } else if (isRegenerating && (tickCount / 2) % 2 == 0) {
                fullTexture = isHardcore ? HEART_ABSORBING_HARDCORE_FULL : HEART_ABSORBING_FULL;
                halfTexture = isHardcore ? HEART_ABSORBING_HARDCORE_HALF : HEART_ABSORBING_HALF;
            } else if (shouldBlink) {
                fullTexture = isHardcore ? HEART_HARDCORE_FULL_BLINKING : HEART_FULL_BLINKING;
                halfTexture = isHardcore ? HEART_HARDCORE_HALF_BLINKING : HEART_HALF_BLINKING;
            } else {
                fullTexture = isHardcore ? HEART_HARDCORE_FULL : HEART_FULL;
                halfTexture = isHardcore ? HEART_HARDCORE_HALF : HEART_HALF;
            }

            // The container is always drawn; 2 or more points add the full texture and 1 up to 2
            // the half, so a heart holding under 1 point, such as 0.5, shows as empty.
            context.method_52706(class_10799.field_56883, containerTexture, renderX, renderY, heartWidth, heartHeight);

            if (heartHealth >= 2.0f) {
                context.method_52706(class_10799.field_56883, fullTexture, renderX, renderY, heartWidth, heartHeight);
            } else if (heartHealth >= 1.0f) {
                context.method_52706(class_10799.field_56883, halfTexture, renderX, renderY, heartWidth, heartHeight);
            }

            // Recent healing takes precedence over regeneration for the white overlay, both
            // flashing on the same 2-tick rhythm; absorption hearts never get an overlay.
            if (!isAbsorptionHeart) {
                if (component.wasRecentlyHealed(part, tickCount)) {
                    if ((tickCount / 2) % 2 == 0) {
                        context.method_25294(renderX, renderY, renderX + heartWidth, renderY + heartHeight, 
                                    0x80FFFFFF);
                    }
                } else if (isRegenerating && (tickCount / 2) % 2 == 0) {
                    context.method_25294(renderX, renderY, renderX + heartWidth, renderY + heartHeight, 
                                0x40FFFFFF);
                }
            }
        }
    }

    /**
     * The part travels as its ordinal, so the receiver must resolve it by BodyPart's declaration
     * order; reordering the enum changes which part a click heals. method_25419 runs only after
     * the send.
     */
    private void onBodyPartClicked(BodyPart part) {
        ClientPlayNetworking.send(new HealBodyPartPayload(
            part.ordinal(), 
            healAmount, 
            healDuration
        ));
        
        this.method_25419();
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
