/*
 * Describes a trident shape as a 5 by 31 grid of one-unit cells starting at (-2.5, -4) and builds
 * a cached outline around it. solid marks a cell filled when its centre lies strictly inside one
 * of five boxes. compute walks every cell, adding a strip for each face whose neighbour is empty
 * and a corner square where two perpendicular faces are exposed. Unlike OutlineTracer, strips are
 * made per cell rather than merged into runs, and build stores the resulting hulls per thickness.
 */
package com.velleria.custom_glow_enchantment_outline.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TridentOutline {
    private static final float INSET = 0.02f;
    public static final int GRID_W = 5;
    public static final int GRID_H = 31;
    public static final float ORIGIN_X = -2.5f;
    public static final float ORIGIN_Y = -4.0f;
    private static final float MODEL_MIN_Z = -0.5f;
    private static final float MODEL_MAX_Z = 0.5f;

    private static final Map<Float, List<Hull>> CACHE = new ConcurrentHashMap<>();

    private TridentOutline() {
    }

    /**
     * Public view of the grid whose signature matches OutlineTracer.Occupancy.
     */
    public static boolean solidAt(int col, int row) {
        return solid(col, row);
    }

    private static boolean solid(int col, int row) {
        // Out-of-range cells are empty, so cells on the grid border count as exposed in compute.
        if (col < 0 || row < 0 || col >= GRID_W || row >= GRID_H) {
            return false;
        }
        // Testing the cell centre decides each cell by a single point: col 2, row 10 gives (0,
        // 6.5), inside the first box, so it is solid; col 0, row 0 gives (-2, -3.5), outside every
        // box, so it is empty.
        float x = ORIGIN_X + col + 0.5f;
        float y = ORIGIN_Y + row + 0.5f;
        return inBox(x, y, -0.5f, 2.0f, 0.5f, 27.0f)
                || inBox(x, y, -1.5f, 0.0f, 1.5f, 2.0f)
                || inBox(x, y, -2.5f, -3.0f, -1.5f, 1.0f)
                || inBox(x, y, -0.5f, -4.0f, 0.5f, 0.0f)
                || inBox(x, y, 1.5f, -3.0f, 2.5f, 1.0f);
    }

    /**
     * The comparisons are strict, so a point lying exactly on a box edge is outside.
     */
    private static boolean inBox(float x, float y, float x1, float y1, float x2, float y2) {
        return x > x1 && x < x2 && y > y1 && y < y2;
    }

    public static List<Hull> build(float thickness) {
        return CACHE.computeIfAbsent(thickness, t -> OutlineSilhouette.toHulls(compute(t)));
    }

    private static List<OutlineSilhouette.Quad> compute(float thickness) {
        List<OutlineSilhouette.Quad> quads = new ArrayList<>();
        // Depth grows by thickness on both faces: thickness 0.25 gives z -0.75 to 0.75.
        float zMinP = MODEL_MIN_Z - thickness;
        float zMaxP = MODEL_MAX_Z + thickness;

        for (int row = 0; row < GRID_H; row++) {
            for (int col = 0; col < GRID_W; col++) {
                if (!solid(col, row)) {
                    continue;
                }

                // The four neighbour tests are independent, so an isolated one-cell tip gets four
                // strips and four corner squares.
                boolean up = !solid(col, row + 1);
                boolean down = !solid(col, row - 1);
                boolean left = !solid(col - 1, row);
                boolean right = !solid(col + 1, row);
                float x1 = ORIGIN_X + col;
                float x2 = x1 + 1.0f;
                float y1 = ORIGIN_Y + row;
                float y2 = y1 + 1.0f;

                // The strip overlaps the cell by INSET: for a cell with y1 0 and thickness 0.25,
                // the top strip covers y 0.98 to 1.25.
                if (up) {
                    quads.add(new OutlineSilhouette.Quad(x1, y2 - INSET, x2, y2 + thickness,
                            zMinP, zMaxP));
                }
                if (down) {
                    quads.add(new OutlineSilhouette.Quad(x1, y1 - thickness, x2, y1 + INSET,
                            zMinP, zMaxP));
                }
                if (left) {
                    quads.add(new OutlineSilhouette.Quad(x1 - thickness, y1, x1 + INSET, y2,
                            zMinP, zMaxP));
                }
                if (right) {
                    quads.add(new OutlineSilhouette.Quad(x2 - INSET, y1, x2 + thickness, y2,
                            zMinP, zMaxP));
                }

                if (up && right) {
                    quads.add(new OutlineSilhouette.Quad(x2 - INSET, y2 - INSET,
                            x2 + thickness, y2 + thickness, zMinP, zMaxP));
                }
                if (up && left) {
                    quads.add(new OutlineSilhouette.Quad(x1 - thickness, y2 - INSET,
                            x1 + INSET, y2 + thickness, zMinP, zMaxP));
                }
                if (down && right) {
                    quads.add(new OutlineSilhouette.Quad(x2 - INSET, y1 - thickness,
                            x2 + thickness, y1 + INSET, zMinP, zMaxP));
                }
                if (down && left) {
                    quads.add(new OutlineSilhouette.Quad(x1 - thickness, y1 - thickness,
                            x1 + INSET, y1 + INSET, zMinP, zMaxP));
                }
            }
        }
        return quads;
    }
}
