package com.velleria.custom_glow_enchantment_outline.client.screen;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velleria.custom_glow_enchantment_outline.GameRun;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plays console lines to the game (GameRun) and cuts its output into what each `screen` command printed.
 * Coordinates in the tests are the screens' own layout at the game's 640 x 360 GUI.
 */
final class Console {
    /** Opens the settings screen: the mod's key. */
    static final String OPEN = "key 64";

    private Console() {
    }

    /** Plays the lines, given one by one or as String[] runs of them; returns the game's output. */
    static String play(Path dir, Object... lines) throws IOException, InterruptedException {
        List<String> all = new ArrayList<>();
        for (Object line : lines) {
            if (line instanceof String[] many) {
                Collections.addAll(all, many);
            } else {
                all.add((String) line);
            }
        }
        return GameRun.run(dir, all.toArray(String[]::new));
    }

    /** What each `screen` command printed, in order. */
    static List<String> screens(String out) {
        List<String> blocks = new ArrayList<>();
        for (String part : ("\n" + out).split("\n(?=screen )")) {
            if (part.startsWith("screen ")) {
                blocks.add(part.endsWith("\n") ? part : part + "\n");
            }
        }
        return blocks;
    }

    /** The block draws this text, in this colour, anywhere. */
    static boolean hasText(String block, String colour, String text) {
        return block.contains(" " + colour + " \"" + text + "\"\n");
    }

    static String[] times(int n, String line) {
        return Collections.nCopies(n, line).toArray(String[]::new);
    }

    static JsonObject savedConfig(Path dir) throws IOException {
        return JsonParser.parseString(Files.readString(dir.resolve("config/custom_glow_enchantment_outline.json"))).getAsJsonObject();
    }
}
