/*
 * Checks the colour picker in two ways. First it plays the game through the console: opening the
 * picker from the settings screen, clicking the gradient, then clicking outside must return to the
 * settings screen with the clicked colour shown and saved. Then, in this JVM, it opens
 * ColorPickerScreen directly and reads the gradient texture's pixels. Each click must report the
 * pixel under the mouse, and closing must unregister the texture.
 */
package com.velleria.custom_glow_enchantment_outline.client.screen;

import static com.velleria.custom_glow_enchantment_outline.client.screen.Console.OPEN;
import static com.velleria.custom_glow_enchantment_outline.client.screen.Console.hasText;
import static com.velleria.custom_glow_enchantment_outline.client.screen.Console.play;
import static com.velleria.custom_glow_enchantment_outline.client.screen.Console.savedConfig;
import static com.velleria.custom_glow_enchantment_outline.client.screen.Console.screens;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.NativeImage;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ColorPickerScreenTest {
    /** The gradient square, 192 x 128, centred on the 640 x 360 GUI. */
    private static final int PANEL_X = 224;
    private static final int PANEL_Y = 116;
    /**
     * Matches the whole 20 x 20 opaque swatch fill line, which starts ten to the right of the
     * panel's right edge (224 + 192 = 416), and captures its six RGB digits.
     */
    private static final Pattern SWATCH = Pattern.compile("\nfill 426 116 446 136 #FF([0-9A-F]{6})\n");

    @TempDir
    Path dir;

    @Test
    void pickerSetsTheClickedColourInTheBoxAndReturnsOnAClickOutside() throws Exception {
        // Open settings, open the weapons picker, dump, click gradient pixel (76, 34), dump, click
        // far outside the panel, dump, then Escape, which leaves the config saved for the check
        // below.
        List<String> s = screens(play(dir, OPEN, OutlineConfigScreenTest.WEAPON_PICKER, "screen",
                "click 300 150", "screen", "click 10 10", "screen", "key 256"));
        assertTrue(s.get(0).startsWith("screen ColorPickerScreen\n"));
        assertTrue(s.get(0).contains("\nblit custom_glow_enchantment_outline:dynamic/color_picker_gradient 224 116 192x128\n"));
        // D088FC is the default weapons colour, the same one OutlineConfigTest expects as the
        // fallback.
        assertEquals("D088FC", swatch(s.get(0)), "the swatch starts at the box's colour");
        String picked = swatch(s.get(1));
        // Proves that the click changed the colour rather than leaving the starting one.
        assertFalse(picked.equals("D088FC"));
        assertTrue(s.get(2).startsWith("screen OutlineConfigScreen\n"));
        assertTrue(hasText(s.get(2), OutlineConfigScreenTest.WHITE, "#" + picked));
        assertEquals("#" + picked, savedConfig(dir).get("colorHex").getAsString());
    }

    /**
     * Takes the first swatch fill in the block and fails with the whole block as the message when
     * there is none.
     */
    private static String swatch(String block) {
        Matcher m = SWATCH.matcher(block);
        assertTrue(m.find(), block);
        return m.group(1);
    }

    /** Run in this JVM, where the test can read the texture that the picker registered. */
    @Test
    void pickedColourIsThePixelUnderTheClickAndClosingReleasesTheTexture() {
        Identifier id = Identifier.fromNamespaceAndPath("custom_glow_enchantment_outline", "dynamic/color_picker_gradient");
        TextureManager textures = Minecraft.getInstance().getTextureManager();
        List<String> picks = new ArrayList<>();
        // With no parent screen, closing leaves no screen at all (checked at the end); every pick
        // is appended to picks.
        ColorPickerScreen.open(null, "#000000", picks::add);
        var screen = Minecraft.getInstance().gui.screen();
        NativeImage image = ((DynamicTexture) textures.getTexture(id)).getPixels();
        // The spots cover both corners, (0, 0) and (191, 127), and points inside the panel.
        int[][] spots = {{0, 0}, {191, 127}, {95, 63}, {31, 64}, {150, 20}, {60, 110}, {100, 90}};
        for (int[] p : spots) {
            // At GUI scale 3 the mouse lies between whole pixels.
            screen.mouseClicked(new MouseButtonEvent(PANEL_X + p[0] + 2 / 3.0, PANEL_Y + p[1] + 2 / 3.0, 0), false);
            // Compares the last callback value with the pixel's ARGB reduced to upper-case
            // #RRGGBB, so every click must call the callback.
            assertEquals(String.format(Locale.ROOT, "#%06X", image.getPixel(p[0], p[1]) & 0xFFFFFF), picks.get(picks.size() - 1),
                    "pixel " + p[0] + "," + p[1]);
        }
        assertNotNull(textures.getTexture(id));
        // One pixel left of the panel already counts as outside: it closes the picker and releases
        // the texture.
        screen.mouseClicked(new MouseButtonEvent(PANEL_X - 1, PANEL_Y, 0), false);
        assertNull(textures.getTexture(id));
        assertNull(Minecraft.getInstance().gui.screen());
    }
}
