package net.minecraft;

/** Stand-in for Minecraft's KeyBinding (class_304): a key code with a count of presses not yet handed out. */
public class class_304 {
    private final String translationKey;
    private final class_3675.class_307 type;
    private final int code;
    private final class_11900 category;
    private int timesPressed;

    /**
     * Unlike Minecraft, constructing a binding does not register it; only addKeyBinding on the
     * client does.
     */
    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.translationKey = translationKey;
        this.type = type;
        this.code = code;
        this.category = category;
    }

    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    public void press() {
        timesPressed++;
    }

    public int getCode() {
        return code;
    }

    public class_11900 getCategory() {
        return category;
    }

    /** KeyBinding.Category: a group of bindings in the controls screen. */
    public record class_11900(class_2960 id) {
        public String translationKey() {
            return "key.category." + id.namespace() + "." + id.path();
        }
    }
}
