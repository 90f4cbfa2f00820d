/*
 * Runs the game in its own process for each test and reads the draw log that the frame command
 * prints, checking outline hulls by render type, vertex count, colour, bounds and their order
 * against the item draws. find scans forward from a given line, so chained calls assert order, and
 * count checks how often a kind of line appears. The tests cover the sword in hand and world, the
 * trident's and shield's fixed shapes, the shader-pack path, the inventory preview, settings read
 * from the config file and the cache reload.
 */
package com.velleria.custom_glow_enchantment_outline.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velleria.custom_glow_enchantment_outline.GameRun;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The outline as the game draws it: `frame` prints each draw, with the mod's mixins applied. */
class OutlineFrameTest {
    private static final String HULL = "custom_glow_enchantment_outline_hull";
    private static final int FULL_BRIGHT = 15728880;
    private static final int WORLD_LIGHT = 12583040;

    @TempDir
    Path dir;

    private List<String> frame(String... lines) throws Exception {
        // Splits on \R so the lines match whatever line ending the child process writes.
        return Arrays.asList(GameRun.run(dir, lines).split("\\R"));
    }

    /** The index of the first line at or after {@code from} that starts with {@code prefix}; fails when none. */
    private static int find(List<String> out, int from, String prefix) {
        for (int i = from; i < out.size(); i++) {
            if (out.get(i).startsWith(prefix)) {
                return i;
            }
        }
        throw new AssertionError("no line starting with \"" + prefix + "\" after line " + from + " in:\n" + String.join("\n", out));
    }

    private static long count(List<String> out, String prefix) {
        return out.stream().filter(l -> l.startsWith(prefix)).count();
    }

    @Test
    void enchantedSwordIsOutlinedInTheHandThenInTheWorld() throws Exception {
        // The first frame shows the sword in first person; after the key press the second frame
        // shows it in the world, so only one hand hull may appear.
        List<String> out = frame("hold minecraft:diamond_sword enchanted", "frame", "key 294", "frame");
        int item = find(out, 0, "item hand minecraft:diamond_sword first_person_right_hand light=" + FULL_BRIGHT + " quads=2 foil=standard");
        // The default colour and thickness (level 3, 1.5 px around the 16 px sprite), then the item drawn over it.
        int hull = find(out, item, "draw hand " + HULL + " vertices=192 colors=#FFD088FC x=-1.50..17.50 y=-1.50..17.50 z=6.05..9.95");
        find(out, hull, "draw hand item_cutout vertices=8");
        int world = find(out, hull, "item world minecraft:diamond_sword third_person_right_hand light=" + FULL_BRIGHT);
        find(out, world, "draw world " + HULL + " vertices=192 colors=#FFD088FC");
        assertEquals(1, count(out, "draw hand " + HULL));
    }

    @Test
    void tridentAndShieldGetTheirShapesAndAreRedrawn() throws Exception {
        List<String> out = frame("other minecraft:trident enchanted", "hold minecraft:shield enchanted", "frame");
        int trident = find(out, 0, "draw world entity_solid vertices=120 colors=#FFFFFFFF light=" + FULL_BRIGHT);
        // 2304 vertices is 96 hulls of 24; with the default 1.5 px the bounds sit 1 px beyond
        // build(0.5f)'s -3..3, -4.5..27.5 and -1..1 on every axis.
        int hull = find(out, trident, "draw world " + HULL + " vertices=2304 colors=#FFD088FC x=-4.00..4.00 y=-5.50..28.50 z=-2.00..2.00");
        // The trident model is drawn again after its hull, so it shows over the outline.
        find(out, hull, "draw world entity_solid vertices=120");
        // The shield's bounds are build(1f)'s -7..7, -12..12, -3..0 widened by another 0.5 px on
        // each side.
        int shieldHull = find(out, hull, "draw hand " + HULL + " vertices=192 colors=#FFD088FC x=-7.50..7.50 y=-12.50..12.50 z=-3.50..0.50");
        int shield = find(out, shieldHull, "draw hand entity_solid vertices=48 colors=#FFFFFFFF light=" + FULL_BRIGHT);
        // The model's own glint, then the mod's redraw of handle and plate, in the model's place.
        List<String> glints = out.subList(shield, out.size()).stream()
                .filter(l -> l.startsWith("draw hand entity_solid_glint vertices=48")).toList();
        assertEquals(2, glints.size());
        // The second glint must end with the same at= suffix as the shield model draw, so it is
        // drawn at the model's position.
        String at = out.get(shield).substring(out.get(shield).indexOf(" at="));
        assertTrue(glints.get(1).endsWith(at), glints.get(1));
    }

    @Test
    void withTheShaderPackTheHandIsDrawnOnceInShaderColourWithItsDepth() throws Exception {
        List<String> out = frame("shaders on", "hold minecraft:diamond_sword enchanted", "other minecraft:iron_sword enchanted", "frame");
        // The shadow pass draws the other holder's sword but no outline.
        find(out, 0, "item shadow minecraft:iron_sword third_person_right_hand light=" + WORLD_LIGHT);
        assertEquals(0, count(out, "draw shadow custom_glow"));
        int color = find(out, 0, "draw world custom_glow_enchantment_outline_shader_world_color vertices=192 colors=#FFD088FC");
        find(out, color, "draw world custom_glow_enchantment_outline_depth vertices=192");
        // The solid hand pass: the item is taken from the queue and drawn over the hull; the translucent pass draws none.
        assertEquals(0, count(out, "item hand"));
        // After the shader-colour hand hull the remaining hand draws must be exactly item, glint
        // and depth, in that order, so nothing else is drawn for the hand later in the frame.
        int hand = find(out, 0, "draw hand custom_glow_enchantment_outline_shader_world_color vertices=192 colors=#FFD088FC");
        assertEquals(List.of("item_cutout", "glint", "custom_glow_enchantment_outline_depth"),
                out.subList(hand + 1, out.size()).stream().filter(l -> l.startsWith("draw hand"))
                        .map(l -> l.split(" ")[2]).toList());
    }

    @Test
    void theInventoryPreviewIsNotOutlined() throws Exception {
        List<String> out = frame("hold minecraft:diamond_sword enchanted", "key 69", "frame");
        // The preview renders the sword with world light but draws no outline, while the
        // first-person hand still gets its one hull.
        find(out, 0, "item preview minecraft:diamond_sword third_person_right_hand light=" + WORLD_LIGHT);
        assertEquals(0, count(out, "draw preview custom_glow"));
        assertEquals(1, count(out, "draw hand " + HULL));
    }

    @Test
    void configuredColourAndThicknessAndSelfModeApply() throws Exception {
        // The file is written before the game starts because the config is read once, when
        // OutlineConfig is initialised; fields absent from the JSON keep their defaults.
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/custom_glow_enchantment_outline.json"),
                "{\"outlineThickness\": 5, \"colorHex\": \"#00FF00\", \"displayMode\": \"self\"}");
        List<String> out = frame("hold minecraft:diamond_sword enchanted", "other minecraft:iron_sword enchanted", "frame");
        // Level 5 is 5 x 0.5 = 2.5 px, so the 16 px sprite spans -2.5..18.5; the alpha byte FF is
        // added in front of the configured #00FF00.
        find(out, 0, "draw hand " + HULL + " vertices=192 colors=#FF00FF00 x=-2.50..18.50 y=-2.50..18.50");
        find(out, 0, "item world minecraft:iron_sword third_person_right_hand light=" + WORLD_LIGHT);
        // Self mode leaves the other holder's sword drawn but with no world hull.
        assertEquals(0, count(out, "draw world " + HULL));
    }

    @Test
    void reloadDropsTheCachedSilhouette() throws Exception {
        List<String> out = frame("hold minecraft:diamond_sword enchanted", "frame", "frame", "reload", "frame");
        // The sprite is read only when its outline is traced afresh: first, and again after the reload.
        assertEquals(2, count(out, "sprite hand minecraft:item/diamond_sword read"));
        // The second read must come after the reload line, so it is the reload that dropped the
        // cached trace.
        int reload = find(out, 0, "reload custom_glow_enchantment_outline:outline_caches");
        find(out, reload, "sprite hand minecraft:item/diamond_sword read");
        // The hull is still drawn once per frame, cached or traced afresh.
        assertEquals(3, count(out, "draw hand " + HULL));
    }
}
