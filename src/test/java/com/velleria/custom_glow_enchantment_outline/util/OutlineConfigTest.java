/*
 * Unit-tests OutlineConfig on its own, without the game. It covers the whitelist rule (the entry
 * must be listed, and enchanted unless waived), adding and removing entries, the colour fallback
 * and the thickness clamp, and a save and load round trip through a file, including a malformed
 * file.
 */
package com.velleria.custom_glow_enchantment_outline.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OutlineConfigTest {
    @Test
    void whitelistNeedsAnEnchantmentUnlessWaived() {
        OutlineConfig config = new OutlineConfig();
        // Stone is not listed by default, so even enchanted it is refused; the diamond sword is
        // listed but not waived, and the totem is waived.
        assertFalse(config.whitelistAllows("minecraft:stone", true));
        assertFalse(config.whitelistAllows("minecraft:diamond_sword", false));
        assertTrue(config.whitelistAllows("minecraft:diamond_sword", true));
        assertTrue(config.whitelistAllows("minecraft:totem_of_undying", false));
    }

    @Test
    void addAndRemoveChangeWhatIsListed() {
        OutlineConfig config = new OutlineConfig();
        config.addToWhitelist("minecraft:stone");
        assertTrue(config.isWhitelisted("minecraft:stone"));
        // A newly added entry is not waived, so unenchanted stone is still refused.
        assertFalse(config.whitelistAllows("minecraft:stone", false));
        config.removeFromWhitelist("minecraft:mace");
        assertFalse(config.isWhitelisted("minecraft:mace"));
    }

    @Test
    void coloursFallBackAndThicknessIsClamped() {
        OutlineConfig config = new OutlineConfig();
        // Five digits is not a valid colour, so colorRgb falls back to the default 0xD088FC.
        config.colorHex = "#00ff0";
        config.totemColorHex = "#12AB34";
        assertEquals(0xD088FC, config.colorRgb());
        assertEquals(0x12AB34, config.totemColorRgb());
        // Out-of-range levels clamp: 9 gives the top (2.5 px) and 0 gives the bottom (0.5 px).
        config.outlineThickness = 9;
        config.totemThickness = 0;
        assertEquals(2.5F, config.thicknessPixels());
        assertEquals(0.5F, config.totemThicknessPixels());
    }

    @Test
    void savedConfigReadsBackAndMalformedFileGivesDefaults(@TempDir Path dir) throws IOException {
        Path file = dir.resolve("config").resolve("custom_glow_enchantment_outline.json");
        OutlineConfig config = new OutlineConfig();
        config.colorHex = "#112233";
        config.displayMode = "self";
        // Waiving entry 1 must survive the round trip, letting that id through unenchanted.
        config.whitelist.get(1).ignoreEnchantment = true;
        config.save(file);
        OutlineConfig read = OutlineConfig.load(file);
        assertEquals("#112233", read.colorHex);
        assertEquals("self", read.displayMode);
        assertTrue(read.whitelistAllows(config.whitelist.get(1).id, false));

        // After a malformed file, load must return the defaults rather than fail.
        Files.writeString(file, "{ not json");
        assertEquals("#D088FC", OutlineConfig.load(file).colorHex);
    }
}
