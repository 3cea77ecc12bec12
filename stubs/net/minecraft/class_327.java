package net.minecraft;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

/** Stand-in for Minecraft's TextRenderer (class_327): text widths in the AWT font that class_332 draws with. */
public class class_327 {
    /**
     * Uses an AWT sans-serif font, so widths differ from Minecraft's own font.
     */
    static final Font FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 9);
    private static final FontMetrics METRICS = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(FONT);
    public final int fontHeight = 9;

    public int method_1727(String text) {
        return METRICS.stringWidth(text);
    }

    public int method_27525(class_2561 text) {
        return method_1727(text.getString());
    }

    int ascent() {
        return METRICS.getAscent();
    }
}
