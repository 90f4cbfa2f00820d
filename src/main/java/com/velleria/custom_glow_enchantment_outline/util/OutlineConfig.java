package com.velleria.custom_glow_enchantment_outline.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.util.Mth;

/**
 * The mod's settings, kept as JSON in the config folder. The screens write the public fields and
 * save on close; a missing or unreadable file gives the defaults.
 */
public final class OutlineConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path FILE = FabricLoader.getInstance().getConfigDir()
            .resolve("custom_glow_enchantment_outline.json");
    private static final int DEFAULT_COLOR = 0xD088FC;
    private static final int DEFAULT_TOTEM_COLOR = 0xFFF3A5;

    public static final OutlineConfig INSTANCE = load(FILE);

    public boolean outlineEnabled = true;
    /** A level from 1 to 5. */
    public int outlineThickness = 3;
    public String colorHex = "#D088FC";
    public boolean durabilityAlertEnabled = true;
    public boolean shieldEnabled = true;
    public boolean totemEnabled = true;
    public int totemThickness = 3;
    public String totemColorHex = "#FFF3A5";
    /** "off" or "global". */
    public String rainbowMode = "off";
    public String totemRainbowMode = "off";
    /** 0.5 runs the rainbow at 1x. */
    public float rainbowSpeed = 0.5F;
    public float totemRainbowSpeed = 0.5F;
    /** "all" outlines every holder's items, "self" only the local player's. */
    public String displayMode = "all";
    public List<WhitelistEntry> whitelist = defaultWhitelist();

    /** A whitelisted item id; ignoreEnchantment waives the enchantment it otherwise needs. */
    public static final class WhitelistEntry {
        public String id;
        public boolean ignoreEnchantment;

        public WhitelistEntry(String id, boolean ignoreEnchantment) {
            this.id = id;
            this.ignoreEnchantment = ignoreEnchantment;
        }
    }

    private static List<WhitelistEntry> defaultWhitelist() {
        List<WhitelistEntry> list = new ArrayList<>();
        // A totem carries no enchantment, so its entry is waived from the start.
        list.add(new WhitelistEntry("minecraft:totem_of_undying", true));
        for (String id : new String[]{"wooden_sword", "stone_sword", "copper_sword", "iron_sword", "golden_sword",
                "diamond_sword", "netherite_sword", "trident", "mace", "bow", "crossbow", "shield"}) {
            list.add(new WhitelistEntry("minecraft:" + id, false));
        }
        return list;
    }

    static OutlineConfig load(Path file) {
        try (Reader reader = Files.newBufferedReader(file)) {
            OutlineConfig config = GSON.fromJson(reader, OutlineConfig.class);
            if (config != null) {
                return config;
            }
        } catch (IOException | RuntimeException missingOrUnreadable) {
            // Falls through to the defaults.
        }
        return new OutlineConfig();
    }

    public void save() {
        save(FILE);
    }

    void save(Path file) {
        try {
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException e) {
            System.err.println("Could not save " + file + ": " + e);
        }
    }

    private WhitelistEntry entry(String id) {
        for (WhitelistEntry entry : whitelist) {
            if (entry.id.equals(id)) {
                return entry;
            }
        }
        return null;
    }

    public boolean isWhitelisted(String id) {
        return entry(id) != null;
    }

    /** Appends an entry that requires an enchantment. */
    public void addToWhitelist(String id) {
        whitelist.add(new WhitelistEntry(id, false));
    }

    public void removeFromWhitelist(String id) {
        whitelist.removeIf(entry -> entry.id.equals(id));
    }

    /** The id is listed and, unless its entry is waived, the stack is enchanted. */
    public boolean whitelistAllows(String id, boolean enchanted) {
        WhitelistEntry entry = entry(id);
        return entry != null && (entry.ignoreEnchantment || enchanted);
    }

    public float thicknessPixels() {
        return Mth.clamp(outlineThickness, 1, 5) * 0.5F;
    }

    public float totemThicknessPixels() {
        return Mth.clamp(totemThickness, 1, 5) * 0.5F;
    }

    public int colorRgb() {
        return parseRgb(colorHex, DEFAULT_COLOR);
    }

    public int totemColorRgb() {
        return parseRgb(totemColorHex, DEFAULT_TOTEM_COLOR);
    }

    private static int parseRgb(String hex, int fallback) {
        return hex != null && hex.matches("#[0-9a-fA-F]{6}") ? Integer.parseInt(hex.substring(1), 16) : fallback;
    }
}
