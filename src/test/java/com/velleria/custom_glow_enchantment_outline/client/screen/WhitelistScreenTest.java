/*
 * Drives the whitelist screen through the console and checks it by text, colour and the saved
 * whitelist entries. The count label reads first-last/total over the 8 visible rows of the 13
 * default entries. remove and waive turn a visible row into the click point of its button, and
 * times repeats one console line. The traces show that adding jumps to the last page, removing
 * pulls the view back so that it stays full, and a positive scroll moves the view up.
 */
package com.velleria.custom_glow_enchantment_outline.client.screen;

import static com.velleria.custom_glow_enchantment_outline.client.screen.Console.OPEN;
import static com.velleria.custom_glow_enchantment_outline.client.screen.Console.hasText;
import static com.velleria.custom_glow_enchantment_outline.client.screen.Console.play;
import static com.velleria.custom_glow_enchantment_outline.client.screen.Console.savedConfig;
import static com.velleria.custom_glow_enchantment_outline.client.screen.Console.screens;
import static com.velleria.custom_glow_enchantment_outline.client.screen.Console.times;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The whitelist screen (13 default rows, 8 shown), played through the console. */
class WhitelistScreenTest {
    /**
     * WHITELIST opens this screen from settings; ADD_HELD adds the item in the main hand; DONE
     * goes back to the settings screen.
     */
    static final String WHITELIST = "click 300 270";
    static final String BOX = "click 200 220";
    static final String ADD = "click 430 220";
    static final String ADD_HELD = "click 300 265";
    static final String DONE = "click 300 290";
    /**
     * The same colour marks waived rows' names and the "Added" message.
     */
    static final String WAIVED = "#FFFFD08A";
    static final String ERROR = "#FFFF5555";
    static final String COUNT = "#FFAAAAAA";
    /** A suggestion line: selected in yellow, else grey. */
    private static final Pattern SUGGESTION = Pattern.compile("(?m)^text 183 \\d+ #FF(FFFF55|BBBBBB) \"(.*)\"$");

    @TempDir
    Path dir;

    /** The remove (x) and waive (book) buttons of the visible row. */
    static String remove(int row) {
        // Visible row r lies at y 56 + 20r, so row 7 is at y 196; remove is at x 447 and waive at
        // x 425.
        return "click 447 " + (56 + 20 * row);
    }

    static String waive(int row) {
        return "click 425 " + (56 + 20 * row);
    }

    @Test
    void addsTypedAndHeldItemsWaivesRemovesScrollsAndSavesOnDone() throws Exception {
        // The view goes 1-8/13, then stone is added (7-14/14). Row 0 (diamond sword) is waived and
        // row 1 (netherite sword) removed (6-13/13). The held book is added (7-14/14), one scroll
        // up follows (6-13/14), then Done.
        List<String> s = screens(play(dir, OPEN, WHITELIST, "screen",
                BOX, "type minecraft:stone", ADD, "screen",
                waive(0), remove(1), "screen",
                "hold minecraft:enchanted_book", ADD_HELD, "screen",
                "scroll 300 100 1", "screen",
                DONE, "screen", "key 256"));
        assertTrue(s.get(0).startsWith("screen WhitelistScreen\n"));
        assertTrue(hasText(s.get(0), COUNT, "1-8/13"));
        assertTrue(hasText(s.get(0), WAIVED, "Totem of Undying"));
        // An added row shows on the last page.
        assertTrue(hasText(s.get(1), WAIVED, "Added minecraft:stone"));
        assertTrue(hasText(s.get(1), COUNT, "7-14/14"));
        // Stone is not waived, so its name is drawn white.
        assertTrue(hasText(s.get(1), "#FFFFFFFF", "Stone"));
        // The first row on that page (diamond sword) is waived, the second (netherite sword) removed.
        assertTrue(hasText(s.get(2), WAIVED, "Diamond Sword"));
        assertFalse(s.get(2).contains("\"Netherite Sword\""));
        assertTrue(hasText(s.get(2), COUNT, "6-13/13"));
        assertTrue(hasText(s.get(3), WAIVED, "Added minecraft:enchanted_book"));
        assertTrue(hasText(s.get(3), COUNT, "7-14/14"));
        assertTrue(hasText(s.get(4), COUNT, "6-13/14"));
        assertTrue(s.get(5).startsWith("screen OutlineConfigScreen\n"));

        // Collectors.toMap throws on a duplicate key, so this also fails if any id is saved twice.
        Map<String, Boolean> saved = StreamSupport.stream(savedConfig(dir).getAsJsonArray("whitelist").spliterator(), false)
                .map(JsonElement::getAsJsonObject)
                .collect(Collectors.toMap(e -> e.get("id").getAsString(), e -> e.get("ignoreEnchantment").getAsBoolean()));
        // 13 defaults, plus stone, minus netherite sword, plus enchanted book.
        assertEquals(14, saved.size());
        assertEquals(false, saved.get("minecraft:stone"));
        assertEquals(false, saved.get("minecraft:enchanted_book"));
        assertEquals(true, saved.get("minecraft:diamond_sword"));
        assertFalse(saved.containsKey("minecraft:netherite_sword"));
    }

    @Test
    void addingAnIdSaysWhetherItIsInvalidUnknownAlreadyListedOrAdded() throws Exception {
        // Enter (257) submits the box; Ctrl+A makes each typing replace the text. A bare "hold"
        // empties the main hand.
        List<String> s = screens(play(dir, OPEN, WHITELIST, BOX,
                "type Bad Id!", "key 257", "screen",
                "key 65 ctrl", "type stonex", "key 257", "screen",
                "key 65 ctrl", "type minecraft:bow", "key 257", "screen",
                "key 65 ctrl", "type STONE", "key 257", "screen",
                "hold", ADD_HELD, "screen",
                "hold minecraft:shield", ADD_HELD, "screen"));
        assertTrue(hasText(s.get(0), ERROR, "Invalid item id: minecraft:bad id!"));
        assertTrue(hasText(s.get(1), ERROR, "Unknown item: minecraft:stonex"));
        assertTrue(hasText(s.get(2), ERROR, "Already listed: minecraft:bow"));
        // A bare name, in any case, gets the minecraft namespace.
        assertTrue(hasText(s.get(3), WAIVED, "Added minecraft:stone"));
        // Failed adds leave the list and view as they were: 7-14/14 before and after.
        assertTrue(hasText(s.get(3), COUNT, "7-14/14"));
        assertTrue(hasText(s.get(4), ERROR, "Your main hand is empty"));
        assertTrue(hasText(s.get(5), ERROR, "Already listed: minecraft:shield"));
        assertTrue(hasText(s.get(5), COUNT, "7-14/14"));
    }

    @Test
    void suggestionsAreSevenAtMostSortedAndPickedByKeysTabOrClick() throws Exception {
        // Thirteen removals at row 0 empty the list, since each one pulls the next row up. Down,
        // Down, Up selects the second suggestion; Tab (258) takes it. Retyping "st" gives new
        // suggestions; y 204 is the second suggestion line.
        List<String> s = screens(play(dir, OPEN, WHITELIST, times(13, remove(0)), BOX, "type minecraft:", "screen",
                "key 264", "key 264", "key 265", "screen",
                "key 258", "screen",
                "key 65 ctrl", "type st", "screen",
                "click 250 204", "screen"));
        assertTrue(hasText(s.get(0), ERROR, "The whitelist is empty"));
        // The registry's first seven matches, shown in alphabetical order; the first is selected.
        assertEquals(List.of("*minecraft:copper_sword", "minecraft:enchanted_book", "minecraft:shield", "minecraft:stone_sword",
                "minecraft:totem_of_undying", "minecraft:trident", "minecraft:wooden_sword"), suggestions(s.get(0)));
        assertEquals("*minecraft:enchanted_book", suggestions(s.get(1)).get(1), "down, down, up");
        assertTrue(hasText(s.get(2), "#FFE0E0E0", "minecraft:enchanted_book"), "Tab puts the selected one in the box");
        // After retyping, the first suggestion is selected again.
        assertEquals(List.of("*minecraft:stone", "minecraft:stone_sword"), suggestions(s.get(3)));
        assertTrue(hasText(s.get(4), "#FFE0E0E0", "minecraft:stone_sword"), "a click on the second line");
    }

    /** The suggestion lines of a block, the selected one marked with a leading '*'. */
    private static List<String> suggestions(String block) {
        Matcher m = SUGGESTION.matcher(block);
        // All matches in drawing order, the yellow one marked with '*'.
        return m.results().map(r -> (r.group(1).equals("FFFF55") ? "*" : "") + r.group(2)).toList();
    }

    @Test
    void scrollStaysWithinTheRowsAndARemovalPullsItBack() throws Exception {
        // Ten scrolls down stop at first row 6 (13 - 8 + 1); ten up stop at row 1. Removing
        // visible row 7 (entry 13) leaves 12 entries, and the view pulls back to 5-12.
        List<String> s = screens(play(dir, OPEN, WHITELIST, times(10, "scroll 300 100 -1"), "screen",
                times(10, "scroll 300 100 1"), "screen",
                times(10, "scroll 300 100 -1"), remove(7), "screen"));
        assertTrue(hasText(s.get(0), COUNT, "6-13/13"));
        assertTrue(hasText(s.get(1), COUNT, "1-8/13"));
        assertTrue(hasText(s.get(2), COUNT, "5-12/12"));
    }
}
