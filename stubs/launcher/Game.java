package launcher;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import javax.imageio.ImageIO;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.jalvitro.locational_health.bodypart.BodyPart;
import net.jalvitro.locational_health.component.BodyPartHealthComponent;
import net.jalvitro.locational_health.component.ModComponents;
import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1304;
import net.minecraft.class_1322;
import net.minecraft.class_1676;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1836;
import net.minecraft.class_1844;
import net.minecraft.class_1847;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_5134;
import net.minecraft.class_7923;
import net.minecraft.class_8111;
import net.minecraft.class_9274;
import net.minecraft.class_9285;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;
import org.ladysnake.cca.api.v3.component.ComponentKey;
import org.ladysnake.cca.api.v3.entity.EntityComponentFactoryRegistry;
import org.ladysnake.cca.api.v3.entity.EntityComponentInitializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the game around the mod (part of the stand-in launcher): calls the entrypoints as
 * Fabric and the components library do, runs a server with one world and one joined player, and
 * points the client at that same player and a client world with the same time.
 */
public final class Game {
    private static final Logger LOGGER = LoggerFactory.getLogger("Launcher");
    private static final long START_TIME = 24000L;

    public final MinecraftServer server = new MinecraftServer(START_TIME);
    public final class_310 client = class_310.method_1551();
    public final class_1937 clientWorld = new class_1937(true, START_TIME);
    public class_3222 player;
    private class_332 frame;
    private int mouseX, mouseY;

    private Game() {
    }

    /** As the game's bootstrap does: the vanilla registries are filled before any mod starts. */
    private static void bootstrap() {
        for (Class<?> holder : List.of(class_1802.class, class_1294.class, class_1847.class, class_5134.class, class_3417.class)) {
            try {
                Class.forName(holder.getName(), true, holder.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The vanilla registries, then the entrypoints as Fabric and the components library call them. */
    private static void initialize() {
        bootstrap();
        entrypoints("cardinal-components", EntityComponentInitializer.class)
                .forEach(init -> init.registerEntityComponentFactories(new EntityComponentFactoryRegistry()));
        entrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
    }

    public static Game start() {
        initialize();
        entrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);

        Game game = new Game();
        game.client.setServer(game.server);
        game.client.field_1687 = game.clientWorld;
        game.join(new class_3222(game.server, game.server.getOverworld(), "Player"));
        return game;
    }

    /** Data generation: the main entrypoints, then every fabric-datagen entrypoint and its providers. */
    public static void datagen(Path output) {
        initialize();
        FabricDataGenerator generator = new FabricDataGenerator(Launcher.modJson().get("id").getAsString(), output);
        entrypoints("fabric-datagen", DataGeneratorEntrypoint.class).forEach(entry -> entry.onInitializeDataGenerator(generator));
        for (String provider : generator.run()) {
            LOGGER.info("Ran data provider {} into {}", provider, output.toAbsolutePath());
        }
    }

    private static <T> List<T> entrypoints(String name, Class<T> type) {
        List<T> entries = new ArrayList<>();
        JsonElement names = Launcher.modJson().getAsJsonObject("entrypoints").get(name);
        if (names != null) {
            for (JsonElement className : names.getAsJsonArray()) {
                try {
                    entries.add(type.cast(Class.forName(className.getAsString()).getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create entrypoint " + className, e);
                }
            }
        }
        return entries;
    }

    /** Joins a player to the server in place of the one there, and makes it the client's player. */
    public void join(class_3222 newPlayer) {
        server.method_3760().method_14571().clear();
        server.method_3760().method_14571().add(newPlayer);
        client.field_1724 = newPlayer;
        player = newPlayer;
    }

    /** A fresh player in place of the joined one. */
    public class_3222 rejoin() {
        join(new class_3222(server, server.getOverworld(), "Player"));
        client.method_1507(null);
        return player;
    }

    /**
     * Runs actions as a player or the game would cause them, each a word and its arguments:
     * tick N, hurt TYPE AMOUNT (TYPE a damage type such as fall, arrow, drown, magic, or
     * projectile), give HAND ITEM COUNT, potion HAND healing|strong_healing, use HAND,
     * release (lets go of the item in use), key CODE (or a letter), click X Y,
     * equip SLOT ITEM ARMOR TOUGHNESS DURABILITY, tooltip SLOT, effect NAME TICKS LEVEL,
     * maxhealth N, absorption N, creative true|false, hud true|false, sleep, wake, save, load,
     * group ID, status, shot FILE. HAND is main or off; SLOT is head, chest, legs or feet.
     */
    public void run(List<String> words) {
        Path saved = null;
        for (int i = 0; i < words.size(); ) {
            String action = words.get(i++);
            switch (action) {
                case "tick" -> tick(Integer.parseInt(words.get(i++)));
                case "hurt" -> {
                    String type = words.get(i++);
                    float amount = Float.parseFloat(words.get(i++));
                    hurt(type.equals("projectile") ? projectileDamage() : damage(type), amount);
                }
                case "give" -> player.setStackInHand(hand(words.get(i++)), stack(words.get(i++), Integer.parseInt(words.get(i++))));
                case "potion" -> {
                    class_1268 hand = hand(words.get(i++));
                    class_1799 potion = stack("minecraft:potion", 1);
                    potion.set(class_9334.field_49651, new class_1844(Optional.of(class_7923.POTION.entries().get(class_2960.parse(words.get(i++))))));
                    player.setStackInHand(hand, potion);
                }
                case "use" -> useItem(hand(words.get(i++)));
                case "key" -> {
                    String key = words.get(i++);
                    pressKey(key.length() == 1 ? Character.toUpperCase(key.charAt(0)) : Integer.parseInt(key));
                }
                case "click" -> LOGGER.info("Click pressed a button: {}", click(Integer.parseInt(words.get(i++)), Integer.parseInt(words.get(i++))));
                case "equip" -> {
                    class_1304 slot = class_1304.valueOf(slotName(words.get(i++)));
                    player.equipStack(slot, armor(words.get(i++), slot, Double.parseDouble(words.get(i++)),
                            Double.parseDouble(words.get(i++)), Integer.parseInt(words.get(i++))));
                }
                case "tooltip" -> tooltip(player.method_6118(class_1304.valueOf(slotName(words.get(i++))))).forEach(line -> LOGGER.info("Tooltip: {}", line));
                case "effect" -> player.method_6092(new class_1293(class_7923.field_41174.entries().get(class_2960.parse(words.get(i++))),
                        Integer.parseInt(words.get(i++)), Integer.parseInt(words.get(i++)) - 1));
                case "maxhealth" -> player.setMaxHealth(Float.parseFloat(words.get(i++)));
                case "absorption" -> player.setAbsorptionAmount(Float.parseFloat(words.get(i++)));
                case "creative" -> player.setCreative(Boolean.parseBoolean(words.get(i++)));
                case "hud" -> client.field_1690.field_1842 = !Boolean.parseBoolean(words.get(i++));
                case "sleep" -> player.startSleeping();
                case "wake" -> player.method_7358(false, true);
                case "release" -> player.stopUsingItem();
                case "save" -> saved = savePlayer();
                case "load" -> loadPlayer(saved);
                case "group" -> {
                    class_1761 group = itemGroup(words.get(i++));
                    LOGGER.info("Item group {}: icon {}, entries {}", group.getDisplayName().getString(), group.getIcon(), group.getDisplayStacks());
                }
                case "status" -> LOGGER.info("Status: {}", status());
                case "shot" -> screenshot(words.get(i++));
                default -> throw new IllegalArgumentException("Unknown action " + action);
            }
        }
        if (player.getLastMessage() != null) {
            LOGGER.info("Last message to the player: {}", player.getLastMessage().getString());
        }
    }

    private static class_1268 hand(String name) {
        return name.equals("off") ? class_1268.field_5810 : class_1268.field_5808;
    }

    private static String slotName(String name) {
        return switch (name) {
            case "head" -> "field_6169";
            case "chest" -> "field_6174";
            case "legs" -> "field_6172";
            case "feet" -> "field_6166";
            default -> throw new IllegalArgumentException("Unknown slot " + name);
        };
    }

    public BodyPartHealthComponent parts() {
        return ModComponents.getBodyPartHealth(player);
    }

    /** Game ticks: the server's, then the client's, then one frame. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
            clientWorld.setTime(server.getOverworld().method_75260());
            client.tick();
            frame = client.render(mouseX, mouseY);
        }
    }

    public class_332 frame() {
        if (frame == null) {
            frame = client.render(mouseX, mouseY);
        }
        return frame;
    }

    public void screenshot(String file) {
        try {
            ImageIO.write(frame().getImage(), "png", Path.of(file).toFile());
            LOGGER.info("Wrote {}", Path.of(file).toAbsolutePath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void pressKey(int code) {
        client.pressKey(code);
    }

    /** A click at a point of the open screen, pressing the active button there. */
    public boolean click(int x, int y) {
        mouseX = x;
        mouseY = y;
        return client.getCurrentScreen() != null && client.getCurrentScreen().mouseClicked(x, y);
    }

    /** Using the item in a hand, on the client side and then on the server side. */
    public void useItem(class_1268 hand) {
        for (class_1937 world : List.of(clientWorld, server.getOverworld())) {
            class_1269 result = UseItemCallback.EVENT.invoker().interact(player, world, hand);
            if (result == class_1269.field_5811) {
                player.method_5998(hand).method_7909().method_7836(world, player, hand);
            }
        }
    }

    public boolean hurt(class_1282 source, float amount) {
        return player.method_64397(server.getOverworld(), source, amount);
    }

    public static class_1282 damage(String type) {
        return new class_1282(class_8111.of(type));
    }

    public class_1282 projectileDamage() {
        return new class_1282(class_8111.MOB_PROJECTILE, new class_1676(server.getOverworld()));
    }

    public static class_1799 stack(String id, int count) {
        class_1792 item = class_7923.field_41178.get(class_2960.parse(id));
        if (item == null) throw new IllegalArgumentException("Unknown item " + id);
        return new class_1799(item, count);
    }

    /** An armor piece as the game makes it: its id, its slot, armor and toughness modifiers and durability. */
    public static class_1799 armor(String id, class_1304 slot, double armor, double toughness, int durability) {
        class_2960 itemId = class_2960.parse(id);
        class_1792 item = class_7923.field_41178.get(itemId);
        if (item == null) {
            class_9274 modifierSlot = class_9274.forSlot(slot);
            item = class_1802.register(itemId.path(), new class_1792.class_1793().maxDamage(durability)
                    .component(class_9334.field_49636, new class_9285(List.of(
                            new class_9285.class_9287(class_5134.field_23724, new class_1322(itemId, armor), modifierSlot),
                            new class_9285.class_9287(class_5134.field_23725, new class_1322(itemId, toughness), modifierSlot)))));
        }
        return new class_1799(item);
    }

    /** The tooltip as the game builds it: the item's name, then the lines the callbacks add. */
    public static List<String> tooltip(class_1799 stack) {
        List<class_2561> lines = new ArrayList<>(List.of(stack.method_7964()));
        ItemTooltipCallback.EVENT.invoker().getTooltip(stack, null, class_1836.BASIC, lines);
        return lines.stream().map(class_2561::getString).toList();
    }

    public static class_1761 itemGroup(String id) {
        return class_7923.field_44687.get(class_2960.parse(id));
    }

    /** Saves the player as the game does: health, max health, absorption, then its components. */
    public Path savePlayer() {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("UUID", player.method_5667().toString());
        data.put("Health", player.method_6032());
        data.put("MaxHealth", player.method_6063());
        data.put("AbsorptionAmount", player.method_6067());
        ComponentKey.writeAll(player, new class_11372(data).get("cardinal_components"));
        Path file = Path.of("world/playerdata/" + player.method_5667() + ".json");
        try {
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                new GsonBuilder().setPrettyPrinting().create().toJson(data, writer);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return file;
    }

    /** Loads a saved player as a new player object and joins it in place of the one there. */
    public class_3222 loadPlayer(Path file) {
        Map<String, Object> data;
        try (Reader reader = Files.newBufferedReader(file)) {
            data = new Gson().fromJson(reader, new TypeToken<Map<String, Object>>() { }.getType());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        class_11368 view = new class_11368(data);
        class_3222 loaded = new class_3222(server, server.getOverworld(), "Player");
        loaded.setUuid(UUID.fromString((String) data.get("UUID")));
        loaded.setMaxHealth(view.method_71423("MaxHealth", 20f));
        loaded.method_6033(view.method_71423("Health", 20f));
        loaded.setAbsorptionAmount(view.method_71423("AbsorptionAmount", 0f));
        ComponentKey.readAll(loaded, view.get("cardinal_components"));
        join(loaded);
        return loaded;
    }

    /** The player's parts, health and effects, one line. */
    public String status() {
        StringBuilder line = new StringBuilder();
        for (BodyPart part : BodyPart.values()) {
            line.append(part.getDisplayName()).append(' ').append(parts().getHealth(part)).append('/').append(parts().getMaxHealth(part));
            if (parts().getAbsorption(part) > 0) line.append('+').append(parts().getAbsorption(part));
            line.append(", ");
        }
        line.append("health ").append(player.method_6032()).append('/').append(player.method_6063());
        line.append(", main hand ").append(player.method_5998(class_1268.field_5808));
        line.append(player.method_29504() ? " DEAD" : "");
        for (class_1293 effect : player.getEffects()) {
            line.append(", ").append(effect.getEffectType().method_40230().get().id().path()).append(' ').append(effect.method_5578() + 1);
        }
        return line.toString();
    }
}
