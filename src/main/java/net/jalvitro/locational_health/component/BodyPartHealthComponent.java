/*
 * Keeps a per-body-part model of health, maximum and absorption for one player and keeps it in
 * step with the player's vanilla values on each server tick. tick reads the value tracked in
 * lastVanillaMaxHealth and the absorption amount. It grows or shrinks the part maxima in steps of
 * 2 points, spreads absorption randomly, and advances any timed healing begun by startHealing.
 * Health writes that go through setHealth are rounded and clamped to the part's maximum. readData
 * and writeData store the part values plus three scalars under matching keys, and when anything
 * changed tick pushes the component to clients through ModComponents.BODY_PART_HEALTH.
 */
package net.jalvitro.locational_health.component;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.jalvitro.locational_health.bodypart.BodyPart;
import net.jalvitro.locational_health.config.ModConfig;
import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_3222;

import org.ladysnake.cca.api.v3.component.Component;
import org.ladysnake.cca.api.v3.component.sync.AutoSyncedComponent;

public class BodyPartHealthComponent implements Component, AutoSyncedComponent {

    /**
     * The three part maps are filled for every BodyPart in the constructor and in readData, and
     * tick's direct unboxing gets on healthMap and maxHealthMap rely on that.
     */
    private final Map<BodyPart, Float> healthMap = new EnumMap<>(BodyPart.class);
    private final Map<BodyPart, Float> maxHealthMap = new EnumMap<>(BodyPart.class);
    private final Map<BodyPart, Float> absorptionMap = new EnumMap<>(BodyPart.class);
    /**
     * This is the absorption total last spread over the parts. updateAbsorption and tick compare
     * against it so the spread is skipped when the amount moved by about 0.01 or less.
     */
    private float lastTotalAbsorption = 0f;

    /**
     * Timed-healing state is kept per part: remaining ticks, total amount, per-tick share and the
     * fractional carry. startHealing fills these four, tick removes them when the count reaches
     * zero, and lastHealTime holds the world time of the last applied heal.
     */
    private final Map<BodyPart, Integer> healingTicks = new EnumMap<>(BodyPart.class);
    private final Map<BodyPart, Float> healingAmount = new EnumMap<>(BodyPart.class);
    private final Map<BodyPart, Float> healPerTick = new EnumMap<>(BodyPart.class);
    private final Map<BodyPart, Float> accumulatedHealing = new EnumMap<>(BodyPart.class);
    private final Map<BodyPart, Long> lastHealTime = new EnumMap<>(BodyPart.class);

    /**
     * This is the baseline for detecting changes in the player's vanilla value; it starts at 20
     * and is also restored from saved data.
     */
    private float lastVanillaMaxHealth = 20f;
    /**
     * Signed balance of part HP: rises add twice the vanilla increase and pay out in multiples of
     * 2, while a shrink that rounding left short drives it negative.
     */
    private float pendingBodyPartHP = 0f;

    /**
     * Each part starts full, at its configured health, with no absorption.
     */
    public BodyPartHealthComponent() {
        ModConfig config = ModConfig.getInstance();
        for (BodyPart part : BodyPart.values()) {
            float initialHealth = config.getBodyPartHealth(part);
            healthMap.put(part, initialHealth);
            maxHealthMap.put(part, initialHealth);
            absorptionMap.put(part, 0f);
        }
    }

    public float getHealth(BodyPart part) {
        return healthMap.getOrDefault(part, 0f);
    }

    public float getMaxHealth(BodyPart part) {
        // A part with no entry falls back to its configured value, which is cached so later calls
        // return the same maximum.
        Float maxHealth = maxHealthMap.get(part);
        if (maxHealth == null) {
            ModConfig config = ModConfig.getInstance();
            maxHealth = config.getBodyPartHealth(part);
            maxHealthMap.put(part, maxHealth);
        }
        return maxHealth;
    }

    public void setHealth(BodyPart part, float health) {
        // Rounds to a whole point, then clamps to 0..max: 3.6 becomes 4, 7 against a max of 6
        // becomes 6, and -1 becomes 0.
        float rounded = Math.round(health);
        healthMap.put(part, Math.max(0, Math.min(rounded, getMaxHealth(part))));
    }

    /**
     * damage and heal both go through setHealth, so results are rounded and clamped: 10 minus 2.4
     * gives 7.6, which is stored as 8.
     */
    public void damage(BodyPart part, float amount) {
        float currentHealth = getHealth(part);
        setHealth(part, currentHealth - amount);
    }

    public void heal(BodyPart part, float amount) {
        float currentHealth = getHealth(part);
        setHealth(part, currentHealth + amount);
    }

    public boolean isBroken(BodyPart part) {
        return getHealth(part) <= 0;
    }

    public boolean areArmsBroken() {
        return isBroken(BodyPart.LEFT_ARM) || isBroken(BodyPart.RIGHT_ARM);
    }

    public boolean areFeetBroken() {
        return isBroken(BodyPart.LEFT_FOOT) || isBroken(BodyPart.RIGHT_FOOT);
    }

    public boolean areLegsBroken() {
        return isBroken(BodyPart.LEFT_LEG) || isBroken(BodyPart.RIGHT_LEG);
    }

    public boolean isVitalPartDestroyed() {
        return isBroken(BodyPart.HEAD) || isBroken(BodyPart.CHEST);
    }

    public float getAbsorption(BodyPart part) {
        return absorptionMap.getOrDefault(part, 0f);
    }

    /**
     * Discards the previous spread and deals the total out in chunks of at most 2 to randomly
     * chosen parts, which may repeat. A total of 5 goes out as 2, 2 and 1, possibly all to one
     * part.
     */
    public void updateAbsorption(float totalAbsorption) {
        // A change under 0.01 keeps the existing spread, so the random layout isn't reshuffled on
        // every call.
        if (Math.abs(totalAbsorption - lastTotalAbsorption) < 0.01f) {
            return;
        }

        for (BodyPart part : BodyPart.values()) {
            absorptionMap.put(part, 0f);
        }

        // A zero or negative total leaves every part at 0 and resets the baseline.
        if (totalAbsorption <= 0) {
            lastTotalAbsorption = 0f;
            return;
        }

        Random random = new Random();
        BodyPart[] allParts = BodyPart.values();
        float remainingAbsorption = totalAbsorption;

        while (remainingAbsorption > 0.01f) {
            BodyPart randomPart = allParts[random.nextInt(allParts.length)];
            float amountToAdd = Math.min(2f, remainingAbsorption);
            absorptionMap.put(randomPart,
                    absorptionMap.get(randomPart) + amountToAdd);
            remainingAbsorption -= amountToAdd;
        }

        lastTotalAbsorption = totalAbsorption;
    }

    /**
     * Reads each part under the same name-plus-suffix keys that writeData uses. The configured
     * part health is passed as the second argument for health and max, and 0 for absorption. The
     * timed-healing maps and lastHealTime are not part of the stored data.
     */
    public void readData(class_11368 data) {
        for (BodyPart part : BodyPart.values()) {
            String healthKey = part.name() + "_health";
            String maxKey = part.name() + "_max";
            String absKey = part.name() + "_absorption";

            ModConfig config = ModConfig.getInstance();
            float configuredMax = config.getBodyPartHealth(part);

            float savedHealth = data.method_71423(healthKey, configuredMax);
            float savedMax = data.method_71423(maxKey, configuredMax);
            float absorption = data.method_71423(absKey, 0f);

            healthMap.put(part, savedHealth);
            maxHealthMap.put(part, savedMax);
            absorptionMap.put(part, absorption);
        }

        lastTotalAbsorption = data.method_71423("lastTotalAbsorption", 0f);
        lastVanillaMaxHealth = data.method_71423("lastVanillaMaxHealth", 20f);
        pendingBodyPartHP = data.method_71423("pendingBodyPartHP", 0f);
    }

    /**
     * Keys embed the part's enum name and must stay identical to those in readData, so renaming a
     * BodyPart constant changes its keys.
     */
    public void writeData(class_11372 data) {
        for (BodyPart part : BodyPart.values()) {
            data.method_71464(part.name() + "_health", getHealth(part));
            data.method_71464(part.name() + "_max", getMaxHealth(part));
            data.method_71464(part.name() + "_absorption", getAbsorption(part));
        }

        data.method_71464("lastTotalAbsorption", lastTotalAbsorption);
        data.method_71464("lastVanillaMaxHealth", lastVanillaMaxHealth);
        data.method_71464("pendingBodyPartHP", pendingBodyPartHP);
    }

    /**
     * True from startHealing until tick counts the part's ticks down to zero and removes the
     * entry.
     */
    public boolean isRegenerating(BodyPart part) {
        return healingTicks.getOrDefault(part, 0) > 0;
    }

    /**
     * Counts as recent for the 10 ticks after a heal; worldTime is the world's time, which is what
     * lastHealTime records.
     */
    public boolean wasRecentlyHealed(BodyPart part, long worldTime) {
        Long healTime = lastHealTime.get(part);
        if (healTime == null) return false;
        return worldTime - healTime < 10;
    }

    /**
     * Calling again on a part replaces any heal in progress and drops its fractional carry; 5
     * points over 20 ticks gives 0.25 per tick.
     */
    public void startHealing(BodyPart part, float amount, int durationTicks) {
        healingAmount.put(part, amount);
        healingTicks.put(part, durationTicks);
        healPerTick.put(part, amount / durationTicks);
        accumulatedHealing.put(part, 0f);
    }

    /**
     * Runs the max-health sync first, then absorption, then timed healing, and syncs once at the
     * end if any step set changed.
     */
    public void tick(class_3222 player) {
        boolean changed = false;
        long worldTime = player.method_51469().method_75260();

        float currentVanillaMaxHealth = player.method_6063();
        float healthDifference = currentVanillaMaxHealth - lastVanillaMaxHealth;

        // Differences within 0.01 are ignored and the baseline stays as it is.
        if (Math.abs(healthDifference) > 0.01f) {

            if (healthDifference > 0) {
                // Each vanilla point becomes two part points, so a rise from 20 to 22 adds 4. A
                // negative balance left by an earlier shrink absorbs part of it first: with a
                // balance of -2 and a rise of 1.5, the balance ends at 1, below the 2 needed to
                // pay out.
                pendingBodyPartHP += healthDifference * 2;

                if (pendingBodyPartHP >= 2) {
                    // Only whole 2-point units go out; a balance of 5 distributes 4 and keeps 1.
                    float totalToDistribute = (float)Math.floor(pendingBodyPartHP / 2) * 2;
                    pendingBodyPartHP -= totalToDistribute;

                    Random random = new Random();
                    BodyPart[] allParts = BodyPart.values();

                    while (totalToDistribute > 0.01f) {
                        // Each 2-point step goes to a part with the lowest current maximum, with
                        // ties picked at random, which levels the parts. With maxima 4 and 6, the
                        // first step raises the 4 to 6 and the next picks either.
                        float minMaxHealth = Float.MAX_VALUE;
                        for (BodyPart part : allParts) {
                            float maxHealth = maxHealthMap.get(part);
                            if (maxHealth < minMaxHealth) {
                                minMaxHealth = maxHealth;
                            }
                        }

                        List<BodyPart> candidateParts = new ArrayList<>();
                        for (BodyPart part : allParts) {
                            if (Math.abs(maxHealthMap.get(part) - minMaxHealth) < 0.01f) {
                                candidateParts.add(part);
                            }
                        }

                        BodyPart randomPart = candidateParts.get(random.nextInt(candidateParts.size()));

                        float amountToAdd = 2f;
                        float oldMax = maxHealthMap.get(randomPart);
                        float newMax = oldMax + amountToAdd;

                        float oldHealth = healthMap.get(randomPart);
                        // Health rises by the same 2 as the maximum and is written directly rather
                        // than through setHealth, so it is neither rounded nor clamped here.
                        float newHealth = oldHealth + amountToAdd;

                        maxHealthMap.put(randomPart, newMax);
                        healthMap.put(randomPart, newHealth);

                        totalToDistribute -= amountToAdd;
                    }

                    changed = true;
                }

            } else {
                float healthDecrease = Math.abs(healthDifference);

                float totalCurrentMax = 0f;
                for (BodyPart part : BodyPart.values()) {
                    totalCurrentMax += maxHealthMap.get(part);
                }

                // Twice the vanilla drop, rounded up to an even number: a drop of 1.5 gives 3,
                // which is raised to 4.
                float totalToRemove = healthDecrease * 2;

                if (totalToRemove % 2 != 0) {
                    float remainder = totalToRemove % 2;
                    totalToRemove += (2 - remainder);
                }

                // Each part loses the same share of its own maximum. Removing 4 from a total of 40
                // gives 0.1, so a max of 10 loses round(0.5)*2 = 2 and a max of 6 loses
                // round(0.3)*2 = 0.
                float reductionRatio = totalToRemove / totalCurrentMax;
                float totalRemoved = 0f;

                for (BodyPart part : BodyPart.values()) {
                    float oldMax = maxHealthMap.get(part);
                    float oldHealth = healthMap.get(part);

                    // 每个部位按比例减少，但确保是整数并且减少足够的HP
                    float maxReduction = oldMax * reductionRatio;
                    // 确保减少量是2的倍数（整数HP）
                    maxReduction = Math.round(maxReduction / 2) * 2;
                    // 确保新最大HP至少是2
                    float newMax = Math.max(2, oldMax - maxReduction);

                    // 当前HP也以相同方式减少
                    float healthReduction = Math.min(oldHealth, maxReduction);

                    // Health drops by the same cut without going below 0 and is kept within the
                    // new maximum.
                    float newHealth = Math.max(0, oldHealth - healthReduction);
                    // 确保当前HP不超过最大HP
                    newHealth = Math.min(newHealth, newMax);

                    maxHealthMap.put(part, newMax);
                    healthMap.put(part, newHealth);
                    // Counts the max actually removed, which the 2-point rounding and the floor of
                    // 2 can leave below totalToRemove.
                    totalRemoved += oldMax - newMax;
                }

                // What the rounding left uncut is owed: the next increase pays it off before it adds.
                pendingBodyPartHP -= Math.max(0f, totalToRemove - totalRemoved);

                changed = true;
            }

            // Moving the baseline after either branch means each change is applied once; the next
            // tick compares against the new value.
            lastVanillaMaxHealth = currentVanillaMaxHealth;
            changed = true;
        }

        // Absorption is re-spread only on a change above 0.01, so parts keep their random share
        // while the amount holds steady.
        float currentAbsorption = player.method_6067();
        if (Math.abs(currentAbsorption - lastTotalAbsorption) > 0.01f) {
            updateAbsorption(currentAbsorption);
            changed = true;
        }

        for (BodyPart part : BodyPart.values()) {
            Integer ticks = healingTicks.get(part);
            if (ticks != null && ticks > 0) {
                Float healThisTick = healPerTick.get(part);
                if (healThisTick == null) continue;

                float currentHealth = getHealth(part);
                float maxHealth = getMaxHealth(part);

                // Fractions build up until a whole point is due. At 0.25 per tick the first three
                // ticks store 0.25, 0.5 and 0.75, and the fourth applies 1 with nothing left.
                float accumulated = accumulatedHealing.getOrDefault(part, 0f) + healThisTick;

                if (accumulated >= 1.0f) {
                    float healthToApply = (float)Math.floor(accumulated);
                    // setHealth still caps at the maximum, so ticks at full health just use up the
                    // heal; lastHealTime is stamped only when a whole point is applied.
                    setHealth(part, Math.min(maxHealth, currentHealth + healthToApply));
                    accumulated -= healthToApply;

                    lastHealTime.put(part, worldTime);
                    changed = true;
                }

                accumulatedHealing.put(part, accumulated);
                healingTicks.put(part, ticks - 1);

                // On the last tick the remaining fraction is rounded, so 0.6 adds 1 and 0.4 adds
                // nothing but still stamps lastHealTime. All four healing entries are then
                // removed, so isRegenerating turns false.
                if (ticks - 1 <= 0) {
                    if (accumulated > 0.01f) {
                        float healthToApply = Math.round(accumulated);
                        setHealth(part, Math.min(maxHealth, getHealth(part) + healthToApply));
                        lastHealTime.put(part, worldTime);
                        changed = true;
                    }

                    healingTicks.remove(part);
                    healingAmount.remove(part);
                    healPerTick.remove(part);
                    accumulatedHealing.remove(part);
                }
            }
        }

        // Syncs at most once per tick, and only when something changed, pushing the whole
        // component through the registered key.
        if (changed) {
            ModComponents.BODY_PART_HEALTH.sync(player);
        }
    }
}
