package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's Screen (class_437): a title, the client, the window size and its buttons. */
public abstract class class_437 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    protected int field_22789;
    protected int field_22790;
    private final List<class_4185> buttons = new ArrayList<>();
    private class_4185 focused;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Screen.init(client, width, height): sizes the screen, then its own init adds the buttons. */
    public final void init(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22789 = width;
        this.field_22790 = height;
        buttons.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4185 button : buttons) {
            button.render(context, mouseX, mouseY);
        }
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public boolean method_25421() {
        return true;
    }

    protected <T extends class_4185> T method_37063(T button) {
        buttons.add(button);
        return button;
    }

    public void method_25395(class_4185 focused) {
        this.focused = focused;
    }

    public class_4185 getFocused() {
        return focused;
    }

    /** A click presses the active button under the point; returns whether one was pressed. */
    public boolean mouseClicked(double mouseX, double mouseY) {
        // No mouse button is passed, so every click acts as a left click; Minecraft's takes the
        // button.
        for (class_4185 button : List.copyOf(buttons)) {
            if (button.field_22763 && button.isMouseOver(mouseX, mouseY)) {
                method_25395(button);
                button.method_25365(true);
                button.onPress();
                return true;
            }
        }
        return false;
    }

    public class_2561 getTitle() {
        return field_22785;
    }

    public List<class_4185> getButtons() {
        return buttons;
    }
}
