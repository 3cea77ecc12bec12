package net.minecraft;

/** Stand-in for Minecraft's RecipeCategory (class_7800), with the crafting book category a recipe file names. */
public enum class_7800 {
    field_40638("equipment"),
    field_40642("misc");

    public final String craftingCategory;

    class_7800(String craftingCategory) {
        this.craftingCategory = craftingCategory;
    }
}
