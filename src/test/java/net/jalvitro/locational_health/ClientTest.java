/*
 * Checks what the client draws by reading the ops recorded for the latest frame through the
 * launcher's Game. Each test starts from a rejoined player with field_1690.field_1842 cleared and
 * eleven ticks passed. Helpers filter a frame's ops by kind to count heart sprites, find a label
 * by its text or read one part's fill colour in the body model HUD. Key presses and clicks at
 * label positions drive the screens.
 */
package net.jalvitro.locational_health;

import static net.jalvitro.locational_health.bodypart.BodyPart.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import launcher.Game;
import net.jalvitro.locational_health.armor.ArmorHandler;
import net.jalvitro.locational_health.bodypart.BodyPart;
import net.jalvitro.locational_health.client.BodyHealthScreen;
import net.jalvitro.locational_health.item.ModItems;
import net.minecraft.class_11368;
import net.minecraft.class_1268;
import net.minecraft.class_1304;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ClientTest extends GameTest {
    /**
     * Shares GameTest's method name, so under JUnit 5 this override replaces it and only this
     * version runs, ticking eleven times instead of one.
     */
    @BeforeEach
    void freshPlayer() {
        game.rejoin();
        // With field_1842 true a frame holds no ops at all, as the HUD colour test shows at its
        // end, so each test starts with it false.
        game.client.field_1690.field_1842 = false;
        game.tick(11);
    }

    List<class_332.Op> ops(String kind) {
        return game.frame().getOps().stream().filter(op -> op.kind().equals(kind)).toList();
    }

    /**
     * Matches the whole sprite id, so "full" does not also count "hardcore_full" or
     * "absorbing_full".
     */
    long sprites(String name) {
        return ops("sprite").stream().filter(op -> op.value().equals("minecraft:hud/heart/" + name)).count();
    }

    class_332.Op label(String text) {
        return ops("text").stream().filter(op -> text.equals(op.value())).findFirst().orElseThrow();
    }

    /** The colour the body model HUD fills a part with, found by the part's box in the bottom right corner. */
    int hudColor(BodyPart part) {
        // Each box is {x, y, width, height} from an anchor at (438, 180), 42 and 90 pixels in from
        // a 480 by 270 frame: the head is 16 square, the chest is 16 by 24 below it, the arms are
        // 8 wide on either side, and the legs and feet sit side by side below the chest.
        int x = 480 - 32 - 10, y = 270 - 90;
        int[] box = switch (part) {
            case HEAD -> new int[] {x, y, 16, 16};
            case CHEST -> new int[] {x, y + 16, 16, 24};
            case LEFT_ARM -> new int[] {x - 8, y + 16, 8, 20};
            case RIGHT_ARM -> new int[] {x + 16, y + 16, 8, 20};
            case LEFT_LEG -> new int[] {x, y + 40, 8, 20};
            case RIGHT_LEG -> new int[] {x + 8, y + 40, 8, 20};
            case LEFT_FOOT -> new int[] {x, y + 60, 8, 6};
            case RIGHT_FOOT -> new int[] {x + 8, y + 60, 8, 6};
        };
        // A fill counts only when all four corners match the box. Opaque black fills there are
        // skipped, and the last match, the one drawn last, is returned, which is how a flash drawn
        // over the colour is seen.
        return ops("fill").stream()
                .filter(op -> op.x1() == box[0] && op.y1() == box[1] && op.x2() == box[0] + box[2] && op.y2() == box[1] + box[3])
                .filter(op -> op.color() != 0xFF000000)
                .reduce((first, last) -> last).orElseThrow().color();
    }

    @Test
    void pressingHOpensTheBodyHealthScreenWithAButtonAndHeartsForEachPart() {
        game.hurt(Game.damage("fall"), 3);
        game.tick(11);
        game.pressKey(GLFW.GLFW_KEY_H);
        game.tick(1);

        BodyHealthScreen screen = assertInstanceOf(BodyHealthScreen.class, game.client.getCurrentScreen());
        assertFalse(screen.method_25421());
        label("Body Health");
        int left = label("Head").x1(), right = label("Chest").x1();
        assertTrue(left < right);
        for (String name : List.of("Left Arm", "Left Leg", "Left Foot")) {
            assertTrue(Math.abs(label(name).x1() - left) < 15, name);
        }
        for (String name : List.of("Right Arm", "Right Leg", "Right Foot")) {
            assertTrue(Math.abs(label(name).x1() - right) < 15, name);
        }
        // Only the Left Foot button has field_22763 true, since it is the only part below its max.
        for (class_4185 button : screen.getButtons()) {
            assertEquals(button.getMessage().getString().equals("Left Foot"), button.field_22763);
        }
        // Left foot at 3 of 6: a full and a half heart; the vitals use the hardcore hearts.
        assertEquals(24, sprites("container"));
        assertEquals(16, sprites("full"));
        assertEquals(1, sprites("half"));
        assertEquals(6, sprites("hardcore_full"));

        // The click's only output goes to standard output, so it is captured here; the finally
        // puts System.out back even if a click throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            game.click(label("Head").x1() + 1, label("Head").y1() + 1);
            game.click(label("Left Foot").x1() + 1, label("Left Foot").y1() + 1);
        } finally {
            System.setOut(out);
        }
        assertEquals("Clicked on: Left Foot", printed.toString().trim());
        assertNull(screen.getFocused());
        assertEquals(screen, game.client.getCurrentScreen());
    }

    @Test
    void theBodyModelHudColoursEachPartAndFlashesWhiteWhenHurt() {
        for (BodyPart part : BodyPart.values()) {
            assertEquals(0xFF00FF00, hudColor(part), part.name());
        }
        // Six points empty the left foot. The tick after the hurt its box is white, and ten ticks
        // later it shows 0xFF800000, the colour for 0 in the band test.
        game.hurt(Game.damage("fall"), 6);
        game.tick(1);
        assertEquals(0xFFFFFFFF, hudColor(LEFT_FOOT));
        game.tick(10);
        assertEquals(0xFF800000, hudColor(LEFT_FOOT));
        assertEquals(0xFF00FF00, hudColor(RIGHT_FOOT));

        game.client.field_1690.field_1842 = true;
        game.tick(1);
        assertTrue(game.frame().getOps().isEmpty());
    }

    @Test
    void theHealthColourBandsGoFromGreenToDarkRed() {
        float[] health = {6, 6, 5, 4, 3, 2, 1, 0};
        for (BodyPart part : BodyPart.values()) {
            game.parts().setHealth(part, health[part.ordinal()]);
        }
        game.tick(11);
        // Indexed by ordinal like the health array: 6 gives 0xFF00FF00, 5 gives 0xFF40FF00, 4
        // gives 0xFF7FFF00, 3 gives 0xFFFFFF00, 2 gives 0xFFFF8000, 1 gives 0xFFFF0000 and 0 gives
        // 0xFF800000. Both arrays must follow BodyPart's order.
        int[] colors = {0xFF00FF00, 0xFF00FF00, 0xFF40FF00, 0xFF7FFF00, 0xFFFFFF00, 0xFFFF8000, 0xFFFF0000, 0xFF800000};
        for (BodyPart part : BodyPart.values()) {
            assertEquals(colors[part.ordinal()], hudColor(part), part.name());
        }
    }

    @Test
    void theDetailedHudIsOffByDefault() {
        assertTrue(ops("text").isEmpty());
        assertEquals(0, ops("sprite").size());
    }

    @Test
    void aBandageHealMakesThePartsHeartsFlash() {
        game.parts().setHealth(LEFT_FOOT, 2);
        game.player.setStackInHand(class_1268.field_5808, Game.stack("locational-health:bandage", 1));
        // The bandage opens the healing screen, which is drawn after one tick. Clicking Left Foot
        // there starts the heal, and H then opens the body health screen, where the flash is
        // looked for.
        game.useItem(class_1268.field_5808);
        game.tick(1);
        game.click(label("Left Foot").x1() + 1, label("Left Foot").y1() + 1);
        game.pressKey(GLFW.GLFW_KEY_H);
        while (game.parts().getHealth(LEFT_FOOT) < 3) {
            game.tick(1);
        }
        long worldTime = game.clientWorld.method_75260();
        assertTrue(worldTime > 24000);
        assertTrue(game.parts().wasRecentlyHealed(LEFT_FOOT, worldTime));
        // The 0x80FFFFFF flash must show in at least one of the next four frames; ten ticks after
        // that the part no longer counts as recently healed.
        boolean flashed = false;
        for (int i = 0; i < 4; i++) {
            flashed |= ops("fill").stream().anyMatch(op -> op.color() == 0x80FFFFFF);
            game.tick(1);
        }
        assertTrue(flashed);
        game.tick(10);
        assertFalse(game.parts().wasRecentlyHealed(LEFT_FOOT, game.clientWorld.method_75260()));
    }

    @Test
    void heartsCountOddMaxAndAbsorption() {
        Map<String, Object> saved = new HashMap<>();
        saved.put("LEFT_ARM_max", 5f);
        saved.put("LEFT_ARM_health", 5f);
        // readData keys each value by part name plus "_max" or "_health"; here the left arm gets a
        // max and health of 5.
        game.parts().readData(new class_11368(saved));
        game.player.setAbsorptionAmount(3);
        game.tick(1);
        game.pressKey(GLFW.GLFW_KEY_H);
        game.tick(1);
        // Seven parts of 6 and one of 5: 24 containers, plus two for 3 points of absorption.
        assertEquals(26, sprites("container"));
        // The five full limbs give 15 full hearts, and the left arm's 5 gives two more plus the
        // half. Three points of absorption give one absorbing_full and one absorbing_half.
        assertEquals(15 + 2, sprites("full"));
        assertEquals(1, sprites("half"));
        assertEquals(1, sprites("absorbing_full"));
        assertEquals(1, sprites("absorbing_half"));
    }

    @Test
    void armorTooltipsListTheCoveredPartsAndToughness() {
        class_1799 chestplate = Game.armor("minecraft:diamond_chestplate", class_1304.field_6174, 8, 2, 528);
        List<String> lines = Game.tooltip(chestplate);
        assertEquals(List.of("item.minecraft.diamond_chestplate", "", "Locational Protection:"), lines.subList(0, 3));
        assertEquals(Set.of("  \u2022 Chest: +19 Armor", "  \u2022 Left Arm: +19 Armor", "  \u2022 Right Arm: +19 Armor"),
                Set.copyOf(lines.subList(3, 6)));
        assertEquals("  \u2022 Toughness: +4", lines.get(6));
        assertEquals(7, lines.size());
        // 8.0 times 2.38 is 19.04, shown as 19 on each covered part.
        assertEquals("item.minecraft.diamond_chestplate [chest]: Base 8.0 \u00d7 2.38x = 19 locational armor",
                ArmorHandler.getArmorScalingDebugInfo(chestplate));

        // Boots given 1 and 0 show +6 per foot and no toughness line. Both lists are sorted first,
        // so only their content is compared.
        class_1799 boots = Game.armor("minecraft:leather_boots", class_1304.field_6166, 1, 0, 65);
        assertEquals(List.of("item.minecraft.leather_boots", "", "Locational Protection:", "  \u2022 Left Foot: +6 Armor",
                "  \u2022 Right Foot: +6 Armor").stream().sorted().toList(), Game.tooltip(boots).stream().sorted().toList());
        assertEquals(List.of("Bandage"), Game.tooltip(new class_1799(ModItems.BANDAGE)));
    }

    @Test
    void theCreativeTabListsTheModsItems() {
        class_1761 group = Game.itemGroup("locational-health:locational_health");
        assertEquals("Locational Health", group.getDisplayName().getString());
        assertEquals(ModItems.BANDAGE, group.getIcon().method_7909());
        assertEquals(List.of(ModItems.BANDAGE, ModItems.PLASTER, ModItems.BANDAGE_WRAP, ModItems.MORPHINE),
                group.getDisplayStacks().stream().map(class_1799::method_7909).collect(Collectors.toList()));
    }
}
