/*
 * Drives the settings screen through the console and checks its labels by exact text and colour,
 * and the JSON config it saves. The constants are click points and key codes at the 640 x 360 GUI,
 * shared with the other screen tests. Each test has its own @TempDir, so its config starts fresh;
 * the last test plays twice in the same folder to check that settings are read back.
 */
package com.velleria.custom_glow_enchantment_outline.client.screen;

import static com.velleria.custom_glow_enchantment_outline.client.screen.Console.OPEN;
import static com.velleria.custom_glow_enchantment_outline.client.screen.Console.hasText;
import static com.velleria.custom_glow_enchantment_outline.client.screen.Console.play;
import static com.velleria.custom_glow_enchantment_outline.client.screen.Console.savedConfig;
import static com.velleria.custom_glow_enchantment_outline.client.screen.Console.screens;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The settings screen, played through the console. */
class OutlineConfigScreenTest {
    /**
     * The weapons column is on the right (toggle at x 330) and the totem column on the left
     * (toggle at x 120); both show "Outline: ..." labels.
     */
    static final String WEAPON_TOGGLE = "click 330 80";
    static final String TOTEM_TOGGLE = "click 120 80";
    static final String ALERT = "click 330 150";
    static final String SHIELD = "click 330 175";
    static final String RAINBOW = "click 300 200";
    static final String DISPLAY = "click 300 250";
    static final String DONE = "click 300 295";
    /** The weapons colour box, its picker and its reset. */
    static final String WEAPON_BOX = "click 380 130";
    /**
     * The picker and reset buttons sit to the right of the weapons hex box, on the same row.
     */
    static final String WEAPON_PICKER = "click 438 130";
    static final String WEAPON_RESET = "click 480 130";
    /**
     * ARGB text colours as the dump prints them; RED marks an incomplete hex value.
     */
    static final String WHITE = "#FFFFFFFF";
    static final String RED = "#FFFF5555";
    /**
     * Level k (1 to 5) is LEVELS[k - 1]; a saved outlineThickness of 1 means Thinnest.
     */
    private static final String[] LEVELS = {"Thinnest", "Thin", "Normal", "Thick", "Thickest"};

    @TempDir
    Path dir;

    @Test
    void everyControlFlipsOrStepsAndRelabels() throws Exception {
        // Dump the defaults; flip every control once and set the speed slider to its right end (x
        // 416, giving 100%), then dump; flip the weapons toggle, Rainbow and Show On back and set
        // the speed to its left end (x 224, giving 1%), then dump.
        List<String> s = screens(play(dir, OPEN, "screen",
                WEAPON_TOGGLE, TOTEM_TOGGLE, ALERT, SHIELD, RAINBOW, DISPLAY, "click 416 226", "screen",
                WEAPON_TOGGLE, RAINBOW, DISPLAY, "click 224 226", "screen"));
        for (String label : new String[]{"Outline: ON", "Durability Alert: ON", "Shield Outline: ON", "Rainbow: Off",
                "Show On: All Players", "Rainbow Speed: 50%"}) {
            assertTrue(hasText(s.get(0), WHITE, label), label);
        }
        for (String label : new String[]{"Outline: OFF", "Durability Alert: OFF", "Shield Outline: OFF", "Rainbow: Global",
                "Show On: Only Me", "Rainbow Speed: 100%"}) {
            assertTrue(hasText(s.get(1), WHITE, label), label);
        }
        // Both toggles share the "Outline:" text, so an absent ON is what proves that both were
        // turned off.
        assertFalse(hasText(s.get(1), WHITE, "Outline: ON"));
        // The weapons toggle is back on, the totem one still off.
        for (String label : new String[]{"Outline: ON", "Outline: OFF", "Rainbow: Off", "Show On: All Players", "Rainbow Speed: 1%"}) {
            assertTrue(hasText(s.get(2), WHITE, label), label);
        }
    }

    @Test
    void thicknessSliderStepsThroughFiveLevelsByClickAndByKeys() throws Exception {
        List<Object> lines = new ArrayList<>(List.of(OPEN));
        // The weapons slider spans x 326 to 526: level k sits at 330 + 48 (k - 1); a click in between snaps.
        for (int x : new int[]{330, 380, 420, 480, 520}) {
            lines.add("click " + x + " 106");
            lines.add("screen");
        }
        // 262 is Right and 263 is Left; the keys act on the weapons slider last clicked. Starting
        // from 4, four Lefts give 3, 2, 1 and then 1 again, which tests the stop.
        lines.addAll(List.of("key 262", "screen", "key 263", "screen", "key 263", "key 263", "key 263", "key 263", "screen"));
        List<String> s = screens(play(dir, lines.toArray()));
        for (int level = 1; level <= 5; level++) {
            assertTrue(hasText(s.get(level - 1), WHITE, "Thickness: " + LEVELS[level - 1]), "click to level " + level);
        }
        assertTrue(hasText(s.get(5), WHITE, "Thickness: Thickest"), "Right stops at the top");
        assertTrue(hasText(s.get(6), WHITE, "Thickness: Thick"), "Left steps down");
        assertTrue(hasText(s.get(7), WHITE, "Thickness: Thinnest"), "Left stops at the bottom");
        // The totem slider, untouched, stays at its level.
        assertTrue(hasText(s.get(7), WHITE, "Thickness: Normal"));
    }

    @Test
    void hexBoxPastesParsedColourAndCopiesWholeValue() throws Exception {
        // Paste "0x12ab3c" with Ctrl+V, copy with nothing selected, print the clipboard; Home
        // (268), then two Shift+Right select "#1", which is copied and printed.
        String out = play(dir, OPEN, WEAPON_BOX, "clipboard 0x12ab3c", "key 86 ctrl", "key 67 ctrl", "clipboard",
                "key 268", "key 262 shift", "key 262 shift", "key 67 ctrl", "clipboard", "screen", "key 256");
        assertTrue(out.contains("clipboard #12AB3C\n"), "ctrl+C with nothing selected copies the whole value");
        assertTrue(out.contains("clipboard #1\n"), "ctrl+C with a selection copies it");
        assertTrue(hasText(screens(out).get(0), WHITE, "#12AB3C"));
        // Escape alone saved the pasted colour, in upper case.
        assertEquals("#12AB3C", savedConfig(dir).get("colorHex").getAsString());
    }

    @Test
    void hexFilterTakesOnlyHexAfterHashAndResponderCommitsOnlyComplete() throws Exception {
        // Ctrl+A and Backspace empty the box; of "1g#zz a1b2" only "#a1b2" survives. After Escape
        // and reopening, Ctrl+A and typing "#c0ffee1" replace the value, and the seventh character
        // is the last one kept.
        List<String> s = screens(play(dir, OPEN, WEAPON_BOX, "key 65 ctrl", "key 259",
                "type 1g#zz a1b2", "screen", "key 256", OPEN, "screen", WEAPON_BOX, "key 65 ctrl",
                "type #c0ffee1", "screen", "key 256"));
        // Nothing before the '#', and no non-hex digit after it, gets in; the incomplete value is red.
        assertTrue(hasText(s.get(0), RED, "#a1b2"));
        // Closing with it left the last complete colour in the config.
        assertTrue(hasText(s.get(1), WHITE, "#D088FC"));
        // The seventh character is the last one taken; the complete value turns white and is saved in upper case.
        assertTrue(hasText(s.get(2), WHITE, "#c0ffee"));
        assertEquals("#C0FFEE", savedConfig(dir).get("colorHex").getAsString());
    }

    @Test
    void pasteTakesHashHexOrThreeDigitFormsAndIgnoresOtherText() throws Exception {
        // Accepted forms are #RRGGBB, 0x or 0X with six digits, the same with surrounding spaces,
        // and three digits with or without '#', each digit doubled (abc gives AABBCC). The
        // rejected texts come after an "abc" paste, so the copy shows #AABBCC unchanged.
        String[][] cases = {
                {"#a1b2c3", "#A1B2C3"}, {"0XFF8800", "#FF8800"}, {"  0x00ff7f  ", "#00FF7F"}, {"abc", "#AABBCC"},
                {"#abc", "#AABBCC"}, {"hello", "#AABBCC"}, {"#12345", "#AABBCC"}, {"0x1234567", "#AABBCC"}, {"#ab", "#AABBCC"}};
        List<Object> lines = new ArrayList<>(List.of(OPEN, WEAPON_BOX));
        for (String[] c : cases) {
            // Each case adds one printed clipboard line, so the i-th such line belongs to the i-th
            // case.
            lines.addAll(List.of("clipboard " + c[0], "key 86 ctrl", "key 67 ctrl", "clipboard"));
        }
        String out = play(dir, lines.toArray());
        List<String> copied = out.lines().filter(l -> l.startsWith("clipboard ")).toList();
        for (int i = 0; i < cases.length; i++) {
            assertEquals("clipboard " + cases[i][1], copied.get(i), "paste of '" + cases[i][0] + "'");
        }
    }

    @Test
    void resetRestoresTheDefaultColour() throws Exception {
        // A pasted colour, then reset, must give the default both on screen and in the saved file
        // after Escape.
        List<String> s = screens(play(dir, OPEN, WEAPON_BOX, "clipboard #123456", "key 86 ctrl", WEAPON_RESET,
                "screen", "key 256"));
        assertTrue(hasText(s.get(0), WHITE, "#D088FC"));
        assertEquals("#D088FC", savedConfig(dir).get("colorHex").getAsString());
    }

    @Test
    void doneAndEscSaveAndTheNextStartReadsTheSettingsBack() throws Exception {
        // Turn the weapons outline off, turn the shield off, set the weapons thickness to level 1
        // (x 330), paste #00ff00 into the totem box (168, 130), then Done, which closes every
        // screen.
        String first = play(dir, OPEN, WEAPON_TOGGLE, SHIELD, "click 330 106", "click 168 130", "clipboard #00ff00",
                "key 86 ctrl", DONE, "screen");
        assertEquals("screen none\n", screens(first).get(0));
        JsonObject saved = savedConfig(dir);
        assertFalse(saved.get("outlineEnabled").getAsBoolean());
        assertFalse(saved.get("shieldEnabled").getAsBoolean());
        assertEquals(1, saved.get("outlineThickness").getAsInt());
        assertEquals("#00FF00", saved.get("totemColorHex").getAsString());

        // A second run in the same folder must show the saved settings; one Show On click then
        // Escape saves "self" in place of the default All Players.
        String out = play(dir, OPEN, "screen", DISPLAY, "key 256", "screen");
        String block = screens(out).get(0);
        for (String label : new String[]{"Outline: OFF", "Shield Outline: OFF", "Thickness: Thinnest", "#00FF00"}) {
            assertTrue(hasText(block, WHITE, label), label);
        }
        assertEquals("screen none\n", screens(out).get(1));
        assertEquals("self", savedConfig(dir).get("displayMode").getAsString());
    }
}
