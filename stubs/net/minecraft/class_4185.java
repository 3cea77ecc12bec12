package net.minecraft;

/** Stand-in for Minecraft's ButtonWidget (class_4185, with ClickableWidget's fields): a box with a label that runs its action when pressed. */
public class class_4185 {
    /** ClickableWidget.active: an inactive button is dimmed and cannot be pressed. */
    public boolean field_22763 = true;
    private final class_2561 message;
    private final class_4241 onPress;
    private final int x, y, width, height;
    private boolean focused;

    private class_4185(class_2561 message, class_4241 onPress, int x, int y, int width, int height) {
        this.message = message;
        this.onPress = onPress;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    public class_2561 getMessage() {
        return message;
    }

    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    /**
     * The game's check also needs the button active and visible, but this one tests the box alone.
     */
    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public void onPress() {
        onPress.onPress(this);
    }

    /**
     * The game draws the button from its GUI sprites and scrolls a label too wide for it, but here
     * it is two flat fills and a centred label.
     */
    public void render(class_332 context, int mouseX, int mouseY) {
        context.method_25294(x, y, x + width, y + height, 0xFF000000);
        context.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, field_22763 ? 0xFF6F6F6F : 0xFF2E2E2E);
        class_327 textRenderer = class_310.method_1551().field_1772;
        int textX = x + (width - textRenderer.method_27525(message)) / 2;
        context.method_27535(textRenderer, message, textX, y + (height - 8) / 2, field_22763 ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    @FunctionalInterface
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x, y, width = 150, height = 20;

        private class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(message, onPress, x, y, width, height);
        }
    }
}
