package com.velleria.custom_glow_enchantment_outline.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.texture.SpriteContents;

/**
 * Silhouette of a flat item sprite: the opaque pixels of the sprite, traced into
 * local-space quads widened by the outline thickness.
 */
public final class OutlineSilhouette {
    /** Item plane depth range in local item pixels (centred on z = 8). */
    public static final float ITEM_MIN_Z = 7.55F;
    public static final float ITEM_MAX_Z = 8.45F;

    /** Inset passed to the tracer, in sprite pixels. */
    private static final float INSET = 0.02F;

    /** Quad in local item space (x/y in pixels, origin at the item's corner). */
    public record Quad(float x1, float y1, float x2, float y2, float z1, float z2) {
    }

    /**
     * Record equality compares the sprite and the exact float thickness. Every distinct thickness
     * therefore gets its own entry until clearCache runs.
     */
    private record CacheKey(SpriteContents sprite, float thickness) {
    }

    private static final Map<CacheKey, List<Quad>> CACHE = new ConcurrentHashMap<>();

    private OutlineSilhouette() {
    }

    /** Converts each silhouette quad into a box hull. */
    public static List<Hull> toHulls(List<Quad> quads) {
        List<Hull> hulls = new ArrayList<>(quads.size());
        for (Quad quad : quads) hulls.add(Hull.ofBox(quad));
        return hulls;
    }

    /** The cache is keyed by SpriteContents identity and thickness. */
    public static void clearCache() {
        CACHE.clear();
    }

    /** Sampling-density factor: 1.0 at 16 px wide, capped at 16. */
    public static float densityFactor(int textureWidth) {
        // For example, 16 px gives 1, 32 gives 2 and 512 gives 16; the cap is reached at 256.
        return Math.min(textureWidth / 16.0F, 16.0F);
    }

    /**
     * Cached border band for a sprite, traced from its first unique frame.
     */
    public static List<Quad> build(SpriteContents sprite, float thicknessPixels) {
        // computeIfAbsent on the concurrent map traces each key once, and every caller then gets
        // the same list instance.
        return CACHE.computeIfAbsent(new CacheKey(sprite, thicknessPixels), k -> compute(k.sprite(), k.thickness()));
    }

    private static List<Quad> compute(SpriteContents sprite, float thicknessPixels) {
        int width = sprite.width();
        int height = sprite.height();
        // A sprite with no unique frames falls back to frame 0.
        int frame = sprite.getUniqueFrames().isEmpty() ? 0 : sprite.getUniqueFrames().getInt(0);

        float unitX = 16.0F / width;
        float unitY = 16.0F / height;

        // densityFactor times unitX is 1 up to 256 px wide, so the band is thicknessPixels model
        // pixels wide. At 512 px it halves.
        float thickness = thicknessPixels * densityFactor(width) * unitX;
        // For example, the inset is 0.02 model px at 16 px wide and 0.01 at 32. The traced z range
        // widens by the thickness on both sides, e.g. a thickness of 1 gives 6.55..9.45.
        float inset = INSET * unitX;
        // Rows are counted from the bottom, so flip them for the sprite lookup.
        return OutlineTracer.trace(
                width, height, (x, top) -> !sprite.isTransparent(frame, x, height - 1 - top),
                0f, 0f, unitX, unitY, thickness, inset, ITEM_MIN_Z - thickness, ITEM_MAX_Z + thickness);
    }
}
