/*
 * Builds and caches the outline around a fixed rectangular plate spanning x -6 to 6, y -11 to 11
 * and depth -2 to -1. compute makes four edge strips and four corner squares, and build turns them
 * into hulls through OutlineSilhouette.toHulls, keeping one result per thickness.
 */
package com.velleria.custom_glow_enchantment_outline.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ShieldOutline {

    private static final float INSET = 0.02f;

    private static final float PLATE_X1 = -6f, PLATE_Y1 = -11f, PLATE_X2 = 6f, PLATE_Y2 = 11f;
    private static final float MODEL_MIN_Z = -2f;
    private static final float MODEL_MAX_Z = -1f;

    /**
     * Keyed by the exact float thickness; computeIfAbsent builds hulls only for a missing key, so
     * repeated calls return the stored list.
     */
    private static final Map<Float, List<Hull>> CACHE = new ConcurrentHashMap<>();

    private ShieldOutline() {
    }

    public static List<Hull> build(float thickness) {
        return CACHE.computeIfAbsent(thickness, t -> OutlineSilhouette.toHulls(compute(t)));
    }

    private static List<OutlineSilhouette.Quad> compute(float thickness) {
        List<OutlineSilhouette.Quad> quads = new ArrayList<>(8);
        // Depth grows by thickness on both faces: thickness 0.5 gives z -2.5 to -0.5.
        float z0 = MODEL_MIN_Z - thickness;
        float z1 = MODEL_MAX_Z + thickness;

        // Each strip overlaps the plate by INSET and reaches thickness beyond it; with thickness
        // 0.5 the top strip covers y 10.98 to 11.5.
        quads.add(new OutlineSilhouette.Quad(PLATE_X1, PLATE_Y2 - INSET, PLATE_X2, PLATE_Y2 + thickness, z0, z1));
        quads.add(new OutlineSilhouette.Quad(PLATE_X1, PLATE_Y1 - thickness, PLATE_X2, PLATE_Y1 + INSET, z0, z1));
        quads.add(new OutlineSilhouette.Quad(PLATE_X1 - thickness, PLATE_Y1, PLATE_X1 + INSET, PLATE_Y2, z0, z1));
        quads.add(new OutlineSilhouette.Quad(PLATE_X2 - INSET, PLATE_Y1, PLATE_X2 + thickness, PLATE_Y2, z0, z1));

        // Corner squares fill the gaps at the plate's corners, because the edge strips stop at the
        // plate's own extent.
        quads.add(new OutlineSilhouette.Quad(PLATE_X1 - thickness, PLATE_Y2 - INSET,
                PLATE_X1 + INSET, PLATE_Y2 + thickness, z0, z1));
        quads.add(new OutlineSilhouette.Quad(PLATE_X2 - INSET, PLATE_Y2 - INSET,
                PLATE_X2 + thickness, PLATE_Y2 + thickness, z0, z1));
        quads.add(new OutlineSilhouette.Quad(PLATE_X1 - thickness, PLATE_Y1 - thickness,
                PLATE_X1 + INSET, PLATE_Y1 + INSET, z0, z1));
        quads.add(new OutlineSilhouette.Quad(PLATE_X2 - INSET, PLATE_Y1 - thickness,
                PLATE_X2 + thickness, PLATE_Y1 + INSET, z0, z1));

        return quads;
    }
}
