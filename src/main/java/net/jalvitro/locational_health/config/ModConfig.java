/*
 * Reads locational health tuning options from a pretty-printed JSON file under the working
 * directory's config folder, and getInstance keeps one shared copy that it builds on first call
 * and returns afterwards. Loading adds any body part key the file lacks and writes the file back
 * if it did. A missing or unreadable file is replaced by a freshly saved default object.
 */
package net.jalvitro.locational_health.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.jalvitro.locational_health.LocationalHealth;
import net.jalvitro.locational_health.bodypart.BodyPart;

public class ModConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String CONFIG_FILE = "config/locational-health.json";

    private static ModConfig INSTANCE = null;

    // Configurable mechanics
    public boolean arrowsTargetHead = true;
    public boolean drowningTargetsVitals = true;
    public boolean showDetailedHud = false;

    // Body part health values (health points, not full hearts)
    public Map<String, Float> bodyPartHealth = new HashMap<>() {{
        // Every default entry is 6.0, whereas a key missing from a loaded file gets 6.0 only for
        // vital parts and 4.0 otherwise.
        put("HEAD", 6.0f);
        put("CHEST", 6.0f);
        put("LEFT_ARM", 6.0f);
        put("RIGHT_ARM", 6.0f);
        put("LEFT_LEG", 6.0f);
        put("RIGHT_LEG", 6.0f);
        put("LEFT_FOOT", 6.0f);
        put("RIGHT_FOOT", 6.0f);
    }};

    public static ModConfig getInstance() {
        if (INSTANCE == null) {
            INSTANCE = load();
        }
        return INSTANCE;
    }

    public float getBodyPartHealth(BodyPart part) {
        // Keys must match the enum constant name exactly.
        Float health = bodyPartHealth.get(part.name());
        if (health == null) {
            return part.isVital() ? 6.0f : 4.0f;
        }
        // Enforce a minimum health per part
        // Vital organs: at least 1 HP (minimum 1 to avoid instant death on creation)
        // Non-vital parts: at least 0.5 HP
        float minimum = part.isVital() ? 1.0f : 0.5f;
        // Values below the floor are raised, so a vital part configured at 0.2 yields 1.0 and a
        // non-vital one yields 0.5.
        return Math.max(minimum, health);
    }

    private static ModConfig load() {
        File configFile = new File(CONFIG_FILE);
        File configDir = configFile.getParentFile();

        if (!configDir.exists()) {
            configDir.mkdirs();
        }

        if (configFile.exists()) {
            try (FileReader reader = new FileReader(configFile)) {
                // Gson builds the object through its no-arg constructor, so fields absent from the
                // JSON keep their initial values; an empty file yields null, and the next line
                // then throws into the catch below.
                ModConfig config = GSON.fromJson(reader, ModConfig.class);

                // Initialize bodyPartHealth if it's null
                if (config.bodyPartHealth == null) {
                    config.bodyPartHealth = new HashMap<>();
                }

                // Check for missing body parts and add them
                boolean needsSave = false;
                for (BodyPart part : BodyPart.values()) {
                    if (!config.bodyPartHealth.containsKey(part.name())) {
                        float defaultHealth = part.isVital() ? 6.0f : 4.0f;
                        config.bodyPartHealth.put(part.name(), defaultHealth);
                        needsSave = true;
                        LocationalHealth.LOGGER.info("Added missing body part to config: {} = {} HP", part.name(), defaultHealth);
                    }
                }

                // The file is rewritten only when a part was added, so a complete file is left
                // untouched.
                if (needsSave) {
                    LocationalHealth.LOGGER.info("Config updated with new fields, saving...");
                    config.save();
                }

                LocationalHealth.LOGGER.info("Loaded config from {}", CONFIG_FILE);
                return config;
            } catch (Exception e) {
                LocationalHealth.LOGGER.error("Failed to load config, using defaults", e);
                return createDefault();
            }
        } else {
            LocationalHealth.LOGGER.info("No config found, creating default at {}", CONFIG_FILE);
            return createDefault();
        }
    }

    private static ModConfig createDefault() {
        ModConfig config = new ModConfig();
        config.save();
        return config;
    }

    public void save() {
        File configFile = new File(CONFIG_FILE);
        // FileWriter truncates the file before writing; an IOException is only logged, so callers
        // cannot tell that saving failed.
        try (FileWriter writer = new FileWriter(configFile)) {
            GSON.toJson(this, writer);
            LocationalHealth.LOGGER.info("Saved config to {}", CONFIG_FILE);
        } catch (IOException e) {
            LocationalHealth.LOGGER.error("Failed to save config", e);
        }
    }
}
