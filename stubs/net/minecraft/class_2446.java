package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stand-in for Minecraft's RecipeGenerator (class_2446) with its shaped and shapeless builders
 * (class_2447, class_2450): each recipe is written to the exporter in the game's recipe format,
 * named after its result item.
 */
public abstract class class_2446 {
    protected final class_7225.class_7874 registries;
    protected final class_8790 field_53721;

    protected class_2446(class_7225.class_7874 registries, class_8790 exporter) {
        this.registries = registries;
        this.field_53721 = exporter;
    }

    public abstract void method_10419();

    public class_2447 method_62747(class_7800 category, class_1792 output, int count) {
        return new class_2447(category, output, count);
    }

    public class_2450 method_62750(class_7800 category, class_1792 output, int count) {
        return new class_2450(category, output, count);
    }

    public static String method_32807(class_1792 item) {
        return "has_" + item.getId().path();
    }

    public class_175 method_10420(class_6862<class_1792> tag) {
        return new class_175("minecraft:inventory_changed", "#" + tag.id());
    }

    public class_175 method_10426(class_1792 item) {
        return new class_175("minecraft:inventory_changed", item.getId().toString());
    }

    abstract static class Builder {
        private final class_7800 category;
        private final class_1792 output;
        private final int count;
        private final Map<String, class_175> criteria = new LinkedHashMap<>();

        Builder(class_7800 category, class_1792 output, int count) {
            this.category = category;
            this.output = output;
            this.count = count;
        }

        void criterion(String name, class_175 criterion) {
            criteria.put(name, criterion);
        }

        abstract void write(JsonObject json);

        /** offerTo: the recipe, named after its result item, goes to the exporter. */
        public void method_10431(class_8790 exporter) {
            if (criteria.isEmpty()) {
                throw new IllegalStateException("No way of obtaining recipe " + output.getId());
            }
            JsonObject json = new JsonObject();
            write(json);
            json.addProperty("category", category.craftingCategory);
            JsonObject result = new JsonObject();
            result.addProperty("count", count);
            result.addProperty("id", output.getId().toString());
            json.add("result", result);
            // Only the recipe goes out; Minecraft's builder also hands the exporter an advancement
            // built from the criteria, which unlocks the recipe.
            exporter.accept(output.getId(), json);
        }
    }

    public static class class_2447 extends Builder {
        private final Map<Character, String> key = new LinkedHashMap<>();
        private final JsonArray pattern = new JsonArray();

        class_2447(class_7800 category, class_1792 output, int count) {
            super(category, output, count);
        }

        public class_2447 method_10433(Character symbol, class_6862<class_1792> tag) {
            key.put(symbol, "#" + tag.id());
            return this;
        }

        public class_2447 method_10434(Character symbol, class_1792 item) {
            key.put(symbol, item.getId().toString());
            return this;
        }

        public class_2447 method_10439(String row) {
            pattern.add(row);
            return this;
        }

        public class_2447 method_10429(String name, class_175 criterion) {
            criterion(name, criterion);
            return this;
        }

        /**
         * No checks run on the pattern here; Minecraft's shaped builder fails when there is no
         * pattern, a pattern symbol has no key or a key is unused.
         */
        @Override
        void write(JsonObject json) {
            json.addProperty("type", "minecraft:crafting_shaped");
            JsonObject keys = new JsonObject();
            key.forEach((symbol, ingredient) -> keys.addProperty(symbol.toString(), ingredient));
            json.add("key", keys);
            json.add("pattern", pattern);
        }
    }

    public static class class_2450 extends Builder {
        private final JsonArray ingredients = new JsonArray();

        class_2450(class_7800 category, class_1792 output, int count) {
            super(category, output, count);
        }

        public class_2450 method_10454(class_1792 item) {
            return method_10449(item, 1);
        }

        public class_2450 method_10449(class_1792 item, int count) {
            for (int i = 0; i < count; i++) {
                ingredients.add(item.getId().toString());
            }
            return this;
        }

        public class_2450 method_10442(String name, class_175 criterion) {
            criterion(name, criterion);
            return this;
        }

        @Override
        void write(JsonObject json) {
            json.addProperty("type", "minecraft:crafting_shapeless");
            json.add("ingredients", ingredients);
        }
    }
}
