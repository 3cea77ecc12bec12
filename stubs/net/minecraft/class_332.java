package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's DrawContext (class_332): draws into an AWT image of the scaled window
 * and keeps a list of what it drew. GUI sprites are the game's art, which is not here: each is a
 * placeholder square, outlined, whose colour comes from the sprite's id.
 */
public class class_332 {
    /** One thing drawn: a fill, a text or a sprite, with its box, colour and text or sprite id. */
    public record Op(String kind, int x1, int y1, int x2, int y2, int color, String value) {
    }

    private final BufferedImage image;
    private final Graphics2D graphics;
    private final List<Op> ops = new ArrayList<>();

    public class_332(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
        // Starts filled with blue, where Minecraft's context draws over the rendered world.
        graphics.setColor(new Color(0xFF3A5F8A, true));
        graphics.fillRect(0, 0, width, height);
        graphics.setFont(class_327.FONT);
    }

    public int method_51421() {
        return image.getWidth();
    }

    public int method_51443() {
        return image.getHeight();
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        int left = Math.min(x1, x2), top = Math.min(y1, y2);
        graphics.setColor(new Color(color, true));
        graphics.fillRect(left, top, Math.abs(x2 - x1), Math.abs(y2 - y1));
        ops.add(new Op("fill", left, top, Math.max(x1, x2), Math.max(y1, y2), color, null));
    }

    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        int baseline = y + textRenderer.ascent() - 1;
        if (shadow) {
            graphics.setColor(new Color((color & 0xFCFCFC) >> 2 | (color & 0xFF000000), true));
            graphics.drawString(text, x + 1, baseline + 1);
        }
        graphics.setColor(new Color(color, true));
        graphics.drawString(text, x, baseline);
        int width = textRenderer.method_1727(text);
        ops.add(new Op("text", x, y, x + width, y + textRenderer.fontHeight, color, text));
        return x + width;
    }

    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        return method_51433(textRenderer, text.getString(), x, y, color, true);
    }

    public void method_52706(class_10799 pipeline, class_2960 sprite, int x, int y, int width, int height) {
        // The pipeline argument is ignored.
        int color = 0xFF000000 | (sprite.toString().hashCode() & 0xFFFFFF);
        graphics.setColor(new Color(color, true));
        graphics.fillRect(x, y, width, height);
        graphics.setColor(new Color(0x80000000, true));
        graphics.drawRect(x, y, width - 1, height - 1);
        ops.add(new Op("sprite", x, y, x + width, y + height, color, sprite.toString()));
    }

    public List<Op> getOps() {
        return ops;
    }

    public BufferedImage getImage() {
        return image;
    }
}
