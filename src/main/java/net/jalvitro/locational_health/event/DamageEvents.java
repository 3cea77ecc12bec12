/*
 * Replaces vanilla damage on players with per-body-part health. The damage hook sends each hit on
 * a player to DamageHandler; if the player survives, it cancels the vanilla amount and pins the
 * health bar just below maximum. A use-item hook spots healing potions and queues their heal by
 * player UUID. An end-of-tick loop later spreads that heal at random over injured parts once
 * drinking has finished. The same loop kills any player whose head or chest is at 1 HP or less, or
 * whose vital part is destroyed; otherwise it runs status effects, queued heals, regeneration
 * healing and the health pin, in that order. All per-player state lives in static UUID-keyed maps
 * that the hooks share, and the loop clears them once a player is dead.
 */
package net.jalvitro.locational_health.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.jalvitro.locational_health.LocationalHealth;
import net.jalvitro.locational_health.bodypart.BodyPart;
import net.jalvitro.locational_health.component.BodyPartHealthComponent;
import net.jalvitro.locational_health.component.ModComponents;
import net.jalvitro.locational_health.damage.DamageHandler;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1842;
import net.minecraft.class_1844;
import net.minecraft.class_1847;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_6880;
import net.minecraft.class_9334;

public class DamageEvents {

    // 跟踪每个实体的最后伤害处理时间（防止重复处理）
    private static final Map<UUID, Long> lastDamageTick = new HashMap<>();
    // 跟踪玩家受击后的无敌时间（防止爆炸等快速连续伤害）
    private static final Map<UUID, Long> invulnerabilityUntil = new HashMap<>();
    /**
     * The window is counted from the tick of the hit: a hit at tick 100 stores 110, so hits at
     * ticks 100 to 109 are cancelled and a hit at 110 is handled again.
     */
    private static final int INVULNERABILITY_TICKS = 10; // 0.5秒无敌时间（10 ticks）
    
    // 再生药水计时器（每个玩家的计数器）
    private static final Map<UUID, Integer> regenerationTickCounter = new HashMap<>();
    
    // 健康值控制参数
    private static final float HEALTH_MARGIN = 0.1F;
    
    /**
     * Hooks three server events whose handlers share the static maps below; each call registers
     * the handlers again, so calling this twice would run every handler twice per event.
     */
    public static void register() {
        // 注册伤害事件处理器
        ServerLivingEntityEvents.ALLOW_DAMAGE.register(DamageEvents::onEntityDamage);
        
        // 注册立即饮药事件处理器（用于即时治疗药水）
        UseItemCallback.EVENT.register((player, world, hand) -> {
            // Acts only on the server side and only for server players.
            if (!world.method_8608() && player instanceof class_3222 serverPlayer) {
                class_1799 stack = player.method_5998(hand);
                
                // 检查是否是药水
                if (stack.method_31574(class_1802.field_8574)) {
                    // A potion item whose contents have no base potion set yields an empty
                    // optional and is ignored.
                    class_1844 potionContents = stack.method_58694(class_9334.field_49651);
                    if (potionContents != null && potionContents.comp_2378().isPresent()) {
                        class_6880<class_1842> potion = potionContents.comp_2378().get();
                        
                        // 检查是否是瞬间治疗药水
                        if (potion.method_40225(class_1847.field_8963.method_40230().orElse(null))
                                || potion.method_40225(class_1847.field_8980.method_40230().orElse(null))) {
                            // 计算治疗量
                            float healAmount = potion.method_40225(class_1847.field_8980.method_40230().orElse(null)) ? 8.0F : 4.0F;
                            
                            // The strong variant gives 8 and the normal one 4. The heal is only
                            // queued here because the use hook fires when drinking starts, before
                            // the potion has been consumed.
                            LocationalHealth.LOGGER.info("Player {} about to drink instant health potion, preparing to apply {} HP healing", 
                                serverPlayer.method_5477().getString(), healAmount);
                            
                            // 调度healing在喝完之后执行
                            scheduleInstantHealing(serverPlayer, healAmount, stack);
                        }
                    }
                }
            }
            
            // Returned for every use, potion or not, so this hook only records a pending heal and
            // lets the item use carry on as normal.
            return class_1269.field_5811;
        });
        
        // 注册服务器tick事件，用于处理状态效果和强制死亡
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Visits every online player once at the end of each server tick.
            for (class_3222 player : server.method_3760().method_14571()) {
                if (!player.method_68878() && !player.method_7325()) {
                    // Living players go through the kill checks and healing steps. Dead players
                    // fall to the else branch, where all their tracked state is dropped, so the
                    // maps start empty for them next time.
                    if (!player.method_29504() && !(player.method_6032() <= 0.0F)) {
                        BodyPartHealthComponent healthComponent = ModComponents.getBodyPartHealth(player);
                        float headHealth = healthComponent.getHealth(BodyPart.HEAD);
                        float chestHealth = healthComponent.getHealth(BodyPart.CHEST);
                        
                        // 检查并强制击杀头部或胸部为1 HP或以下的玩家
                        if (headHealth <= 1.0F || chestHealth <= 1.0F) {
                            // 1 HP, not 0, is the lethal threshold for head and chest, so a part
                            // left at exactly 1.0 still kills.
                            LocationalHealth.LOGGER.info("Vital organ at 1 HP or below detected in tick handler - Head: {}, Chest: {} - killing player",
                                headHealth, chestHealth);
                            // Health is zeroed before the maximum-size hit is dealt. The resulting
                            // damage event then finds health at 0, and onEntityDamage lets it
                            // through unchanged instead of cancelling it. The continue skips every
                            // healing step for this player.
                            player.method_6033(0.0F);
                            player.method_64397(player.method_51469(),
                                player.method_48923().method_48830(),
                                Float.MAX_VALUE);
                            continue;
                        }
                        
                        // The component's own destroyed test runs even when both head and chest
                        // are above 1 HP.
                        if (healthComponent.isVitalPartDestroyed()) {
                            LocationalHealth.LOGGER.info("Vital organ destroyed detected in tick handler - killing player");
                            player.method_6033(0.0F);
                            player.method_64397(player.method_51469(),
                                player.method_48923().method_48830(),
                                Float.MAX_VALUE);
                            continue;
                        }
                        
                        // 每个tick应用状态效果（药水效果）
                        DamageHandler.applyStatusEffects(player);
                        
                        // 处理延迟调度的healing
                        processScheduledHealings(player);
                        
                        // 应用再生药水的body part healing
                        applyRegenerationHealing(player);
                        
                        // 维持健康值在最大值减去一个margin
                        maintainHealthLevel(player);
                    } else {
                        // 死亡时清理跟踪数据
                        UUID playerId = player.method_5667();
                        // All five maps are cleared together; scheduledHealings and
                        // scheduledPotions in particular must go as a pair, because
                        // processScheduledHealings reads the potion whenever a heal amount is
                        // present.
                        lastDamageTick.remove(playerId);
                        invulnerabilityUntil.remove(playerId);
                        regenerationTickCounter.remove(playerId);
                        scheduledHealings.remove(playerId);
                        scheduledPotions.remove(playerId);
                    }
                }
            }
        });
    }
    
    // 存储延迟调度的healing（用于即时药水）
    private static final Map<UUID, Float> scheduledHealings = new HashMap<>();
    // The potion stack each scheduled healing comes from
    private static final Map<UUID, class_1799> scheduledPotions = new HashMap<>();
    
    /**
     * 调度healing在喝完之后执行
     * 
     * @param player 服务器玩家
     * @param healAmount healing量
     * @param potion the potion stack being drunk
     */
    private static void scheduleInstantHealing(class_3222 player, float healAmount, class_1799 potion) {
        // A second potion queued before the first is applied overwrites it rather than adding to
        // it.
        scheduledHealings.put(player.method_5667(), healAmount);
        // Both maps are written under the same key in the same call, which keeps a potion present
        // for every queued heal amount.
        scheduledPotions.put(player.method_5667(), potion);
    }
    
    /**
     * 处理调度的healing
     * 
     * @param player 服务器玩家
     */
    private static void processScheduledHealings(class_3222 player) {
        UUID playerId = player.method_5667();
        // The heal waits while the potion is drunk, and is applied only if drinking used it up.
        if (player.method_6115()) {
            // Both entries stay queued, so this check repeats every tick until the use ends.
            return;
        }
        // remove makes each scheduled heal run at most once.
        Float healAmount = scheduledHealings.remove(playerId);
        // The entries are removed whether or not the heal is applied, so a drink that was cut
        // short leaves nothing behind to fire later.
        class_1799 potion = scheduledPotions.remove(playerId);
        
        // The stack captured at use time counts as consumed only once it is empty; if drinking was
        // interrupted the stack is not empty and the heal is dropped.
        if (healAmount != null && potion.method_7960()) {
            LocationalHealth.LOGGER.info("Processing scheduled instant health healing: {} HP", healAmount);
            applyInstantHealthHealing(player, healAmount);
        }
    }
    
    /**
     * 应用即时治疗药水的healing到身体部位
     * 
     * @param player 服务器玩家
     * @param healAmount healing总量（4.0 for normal, 8.0 for strong）
     */
    private static void applyInstantHealthHealing(class_3222 player, float healAmount) {
        if (player.method_29504() || player.method_6032() <= 0.0F) {
            return;
        }
        
        BodyPartHealthComponent healthComponent = ModComponents.getBodyPartHealth(player);
        
        // 检查头部和胸部是否存活
        float headHealth = healthComponent.getHealth(BodyPart.HEAD);
        float chestHealth = healthComponent.getHealth(BodyPart.CHEST);
        // Uses the same 1 HP vital threshold as the tick loop, so a potion cannot lift a dying
        // head or chest back above it.
        if (headHealth <= 1.0F || chestHealth <= 1.0F) {
            LocationalHealth.LOGGER.info("Cannot heal - vital organ destroyed (Head: {}, Chest: {})", headHealth, chestHealth);
            return;
        }
        
        if (healthComponent.isVitalPartDestroyed()) {
            return;
        }
        
        LocationalHealth.LOGGER.info("Applying {} HP instant health healing to body parts (randomly distributed)", healAmount);
        
        // 收集所有需要healing的body parts
        List<BodyPart> partsNeedingHealing = new ArrayList<>();
        // Only parts below their own maximum can receive healing.
        for (BodyPart part : BodyPart.values()) {
            if (healthComponent.getHealth(part) < healthComponent.getMaxHealth(part)) {
                partsNeedingHealing.add(part);
            }
        }
        
        // With no injured part the whole amount is discarded, not saved for later.
        if (partsNeedingHealing.isEmpty()) {
            LocationalHealth.LOGGER.info("No body parts needed healing (all at max health)");
            return;
        }
        
        // 使用Random来随机分配healing
        Random random = new Random();
        float remainingHeal = healAmount;
        
        // 循环直到healing量用完或所有部位都满了
        while (remainingHeal > 0.01F && !partsNeedingHealing.isEmpty()) {
            // 随机选择一个需要healing的部位
            BodyPart targetPart = partsNeedingHealing.get(random.nextInt(partsNeedingHealing.size()));
            
            // Each pass gives a randomly chosen injured part as much of the remainder as it can
            // hold. Example: 4 HP, part A short by 1, part B short by 5. If A is picked first it
            // takes 1 and B then takes the other 3; if B is picked first it takes all 4 and A gets
            // nothing.
            float partMaxHealth = healthComponent.getMaxHealth(targetPart);
            float partCurrentHealth = healthComponent.getHealth(targetPart);
            float partCanReceive = partMaxHealth - partCurrentHealth;
            
            // 计算这次healing多少
            float healApplied = Math.min(remainingHeal, partCanReceive);
            
            // 应用healing
            float newHealth = partCurrentHealth + healApplied;
            // The part's health is raised here at once; startHealing is then handed the same
            // amount over 20 ticks.
            healthComponent.setHealth(targetPart, newHealth);
            
            // 同时在20 ticks内渐进回复
            healthComponent.startHealing(targetPart, healApplied, 20);
            
            remainingHeal -= healApplied;
            
            LocationalHealth.LOGGER.info("Instant healed {} by {} HP ({} -> {}), {} HP remaining",
                targetPart.getDisplayName(), healApplied, partCurrentHealth, newHealth, remainingHeal);
            
            // 如果这个部位已满，从列表中移除
            if (newHealth >= partMaxHealth - 0.01F) {
                // A pass either uses up the whole remainder or fills its part, which is then
                // removed, so the loop runs at most one pass per injured part. Parts within 0.01
                // of their maximum count as full.
                partsNeedingHealing.remove(targetPart);
            }
        }
        
        // 同步到客户端
        ModComponents.BODY_PART_HEALTH.sync(player);
        
        LocationalHealth.LOGGER.info("Successfully applied {} HP instant healing (randomly distributed)", healAmount);
    }
    
    /**
     * 维持健康值接近最大值（稍微低一点）
     * 
     * @param player 服务器玩家
     */
    private static void maintainHealthLevel(class_3222 player) {
        if (player.method_29504() || player.method_6032() <= 0.0F) {
            return;
        }
        
        BodyPartHealthComponent healthComponent = ModComponents.getBodyPartHealth(player);
        
        // 优先检查：如果头部或胸部为1 HP或以下，立即强制死亡
        float headHealth = healthComponent.getHealth(BodyPart.HEAD);
        float chestHealth = healthComponent.getHealth(BodyPart.CHEST);
        // Repeats the tick loop's kill checks. The loop's own checks run first and skip this
        // player on a hit, so these only fire if a step run in between left head or chest at 1 HP
        // or below.
        if (headHealth <= 1.0F || chestHealth <= 1.0F) {
            player.method_6033(0.0F);
            player.method_64397(player.method_51469(), 
                player.method_48923().method_48830(),
                Float.MAX_VALUE);
            return;
        }
        
        // 如果重要器官被摧毁，立即强制死亡
        if (healthComponent.isVitalPartDestroyed()) {
            player.method_6033(0.0F);
            player.method_64397(player.method_51469(), 
                player.method_48923().method_48830(),
                Float.MAX_VALUE);
            return;
        }
        
        // 计算目标健康值（最大值减去一个margin）
        float maxHealth = player.method_6063();
        // For a maximum of 20 the target is 19.9.
        float targetHealth = maxHealth - HEALTH_MARGIN;
        
        float currentHealth = player.method_6032();
        
        // 如果当前健康值低于最大值且与目标值差异较大，调整到目标值
        if (currentHealth > 0 && Math.abs(currentHealth - targetHealth) > HEALTH_MARGIN) {
            // Health is adjusted only when it is below maximum and more than 0.1 from the target.
            // For a maximum of 20, a health of 19.5 is set to 19.9, 19.85 is left alone, and a
            // full 20 is not touched because it is not below maximum.
            if (currentHealth < maxHealth) {
                player.method_6033(targetHealth);
            }
        }
    }
    
    /**
     * 应用再生药水的body part healing
     * 
     * @param player 服务器玩家
     */
    private static void applyRegenerationHealing(class_3222 player) {
        UUID playerId = player.method_5667();
        
        if (player.method_29504() || player.method_6032() <= 0.0F) {
            return;
        }
        
        BodyPartHealthComponent healthComponent = ModComponents.getBodyPartHealth(player);
        
        // 检查头部和胸部是否存活
        float headHealth = healthComponent.getHealth(BodyPart.HEAD);
        float chestHealth = healthComponent.getHealth(BodyPart.CHEST);
        if (headHealth <= 1.0F || chestHealth <= 1.0F) {
            // 头部或胸部destroy时不能healing
            return;
        }
        
        if (healthComponent.isVitalPartDestroyed()) {
            return;
        }
        
        // 检查是否有再生药水效果
        if (player.method_6059(class_1294.field_5924)) {
            class_1293 regenEffect = player.method_6112(class_1294.field_5924);
            if (regenEffect != null) {
                // Amplifier 0 is level 1. Integer division gives 50 ticks at level 1, 25 at level
                // 2 and 16 at level 3. From level 51 up the interval is 0, so the heal fires on
                // every tick.
                int level = regenEffect.method_5578() + 1;
                
                // 根据amplifier计算healing间隔（50 ticks除以等级）
                int healInterval = 50 / level;
                
                // 更新计数器
                int counter = regenerationTickCounter.getOrDefault(playerId, 0);
                // The count is kept across ticks and reset after each heal, so at level 1 the
                // first heal lands on the 50th tick the effect is seen.
                counter++;
                
                // 达到间隔时应用body part healing
                if (counter >= healInterval) {
                    // 每次healing 1 HP，分散到所有需要healing的部位
                    float healAmount = 1.0F;
                    
                    // 计算需要healing的部位数量
                    int partsNeedingHealing = 0;
                    // The 1 HP is split evenly over the injured parts. With 4 injured parts each
                    // gets 0.25, capped at that part's own maximum; any excess from a nearly full
                    // part is lost, not passed on to another part.
                    for (BodyPart part : BodyPart.values()) {
                        if (healthComponent.getHealth(part) < healthComponent.getMaxHealth(part)) {
                            partsNeedingHealing++;
                        }
                    }
                    
                    // With no injured part the heal is skipped, but the counter still resets
                    // below, so no heal builds up while the player is at full health.
                    if (partsNeedingHealing > 0) {
                        // healing量平均分配到每个需要healing的部位
                        float healPerPart = healAmount / partsNeedingHealing;
                        
                        
                        for (BodyPart part : BodyPart.values()) {
                            float partMaxHealth = healthComponent.getMaxHealth(part);
                            float partCurrentHealth = healthComponent.getHealth(part);
                            
                            if (partCurrentHealth < partMaxHealth) {
                                // 直接增加health，不超过最大值
                                healthComponent.setHealth(part, Math.min(partMaxHealth, partCurrentHealth + healPerPart));
                                // 也设置一个非常短的healing
                                healthComponent.startHealing(part, 0.001F, 1);
                            }
                        }
                        
                        // Synced once after all parts are updated, rather than once per part.
                        ModComponents.BODY_PART_HEALTH.sync(player);
                        LocationalHealth.LOGGER.info("Applied {} HP regeneration healing to {} body parts", 
                            healAmount, partsNeedingHealing);
                    }
                    
                    counter = 0;
                }
                
                // Saved after any reset. When the effect ends, the else branch removes the entry,
                // so a new effect starts its count from zero. The early returns above leave the
                // count unchanged while head or chest is too low.
                regenerationTickCounter.put(playerId, counter);
            }
        } else {
            // 清除计数器
            regenerationTickCounter.remove(playerId);
        }
    }
    
    /**
     * Returning false cancels the vanilla damage. Players are routed through DamageHandler, and
     * the vanilla amount of a hit they survive is cancelled, with health pinned near max.
     */
    private static boolean onEntityDamage(class_1309 entity, class_1282 source, float amount) {
        // 只处理玩家的伤害
        if (entity instanceof class_3222 player) {
            // Players excluded here, and players already at or below 0 health, take vanilla damage
            // unchanged.
            if (player.method_68878() || player.method_7325()) {
                return true;
            }
            
            if (player.method_29504() || player.method_6032() <= 0.0F) {
                return true;
            }
            
            // 首先检查器官是否已经被摧毁
            BodyPartHealthComponent healthComponent = ModComponents.getBodyPartHealth(player);
            
            // 如果重要器官已经被摧毁，确保死亡
            if (healthComponent.isVitalPartDestroyed()) {
                // Health is zeroed and the hit allowed, so DamageHandler is never consulted for a
                // player whose vital part is already destroyed.
                LocationalHealth.LOGGER.info("Vital organ already destroyed when damage event triggered - killing player");
                player.method_6033(0.0F);
                // 不取消伤害，让Minecraft的系统处理死亡
                return true;
            }
            
            UUID playerId = player.method_5667();
            // Both the invulnerability window and the same-tick duplicate check compare against
            // this tick value.
            long currentTick = player.method_51469().method_75260();
            
            // 检查是否在无敌时间内
            Long invulnUntil = invulnerabilityUntil.get(playerId);
            // A hit inside the window never reaches DamageHandler. It is cancelled, and the health
            // bar is reset to the pinned value.
            if (invulnUntil != null && currentTick < invulnUntil) {
                // 即使在无敌时间内，如果器官被摧毁也要死亡
                if (healthComponent.isVitalPartDestroyed()) {
                    player.method_6033(0.0F);
                    return true;
                }
                // 维持健康值在最大值减去一个margin，并取消伤害
                player.method_6033(player.method_6063() - HEALTH_MARGIN);
                return false;
            }
            
            // 检查是否已经处理过这个tick的伤害（防止重复）
            Long lastTick = lastDamageTick.get(playerId);
            if (lastTick != null && lastTick == currentTick) {
                // 即使是重复tick，如果器官被摧毁也要死亡
                if (healthComponent.isVitalPartDestroyed()) {
                    player.method_6033(0.0F);
                    return true;
                }
                // 维持健康值在最大值减去一个margin
                player.method_6033(player.method_6063() - HEALTH_MARGIN);
                return false;
            }
            
            // 记录处理时间
            lastDamageTick.put(playerId, currentTick);
            
            // 设置无敌时间（0.5秒）- 防止爆炸等快速连续伤害
            invulnerabilityUntil.put(playerId, currentTick + INVULNERABILITY_TICKS);
            
            // 清理过期的跟踪数据（每20 ticks清理一次）
            if (currentTick % 20 == 0) {
                // Pruning happens only when a hit lands on a tick divisible by 20. Entries of
                // players who stop being hit stay in the maps until such a hit occurs or the tick
                // loop clears them on death.
                lastDamageTick.entrySet().removeIf(entry -> currentTick - entry.getValue() > 20);
                invulnerabilityUntil.entrySet().removeIf(entry -> currentTick > entry.getValue());
            }
            
            // 获取玩家中心位置
            class_243 playerPos = player.method_73189()
                .method_1031(0.0, player.method_17682() / 2.0F, 0.0);
            
            // 应用我们的部位伤害系统
            boolean playerDied = DamageHandler.applyDamage(player, source, amount, playerPos);
            
            // DamageHandler is given the point halfway up the player's height. A true result means
            // its part damage killed the player, so the hit is allowed and death proceeds from a
            // health of 0.
            if (playerDied) {
                // 玩家死亡：确保设置血量为0
                LocationalHealth.LOGGER.info("Player died from damage - setting health to 0");
                player.method_6033(0.0F);
                // 不取消伤害事件，让Minecraft的标准死亡流程处理
                return true;
            }
            
            // 检查器官是否被摧毁（即使没有死亡）
            if (healthComponent.isVitalPartDestroyed()) {
                // A vital part can be destroyed without applyDamage reporting death, so this is
                // checked again after the hit.
                LocationalHealth.LOGGER.info("Vital organ destroyed after damage application - killing player");
                player.method_6033(0.0F);
                return true;
            }
            
            // 玩家还活着：维持健康值在最大值减去一个margin
            player.method_6033(player.method_6063() - HEALTH_MARGIN);
            // For a player who survives, the vanilla amount is cancelled, so the damage is held
            // only in the body-part component and not in the health bar.
            return false;
        }
        
        // 非玩家实体继续正常处理
        return true;
    }
}
