/*
 * Turns a grid of solid and empty cells into flat boxes that frame the shape's exposed boundary.
 * trace first has collectSpans scan the grid and merge each straight run of adjacent exposed cell
 * faces into a Span. It then turns each span into one box with spanQuad and appends corner squares
 * from addCorners. Every grid lookup goes through the bounds-checked solid helper, so cells
 * outside cols by rows count as empty and the grid's own border gets outlined. Boxes reach
 * thickness outward from each edge and inset inward, and all share the depth range z1 to z2.
 */
package com.velleria.custom_glow_enchantment_outline.client;

import java.util.ArrayList;
import java.util.List;

public final class OutlineTracer {

    @FunctionalInterface
    public interface Occupancy {
        boolean solid(int col, int row);
    }

    private enum Facing {
        UP, DOWN, LEFT, RIGHT;

        /**
         * True for UP and DOWN, whose faces lie along a row and so run horizontally; spanQuad then
         * reads min..max as columns.
         */
        boolean isHorizontal() {
            return this == UP || this == DOWN;
        }
    }

    /**
     * A straight run of exposed faces with one facing. For UP and DOWN, anchor is the row and
     * min..max the columns; for LEFT and RIGHT, anchor is the column and min..max the rows. Only
     * max grows as the run is extended.
     */
    private static final class Span {
        final Facing facing;
        final int anchor;
        final int min;
        int max;

        Span(Facing facing, int pos, int anchor) {
            this.facing = facing;
            this.anchor = anchor;
            this.min = pos;
            this.max = pos;
        }
    }

    private OutlineTracer() {
    }

    public static List<OutlineSilhouette.Quad> trace(int cols, int rows, Occupancy occupancy,
            float originX, float originY, float cellW, float cellH,
            float thickness, float inset, float z1, float z2) {
        List<OutlineSilhouette.Quad> quads = new ArrayList<>();
        for (Span span : collectSpans(cols, rows, occupancy)) {
            quads.add(spanQuad(span, originX, originY, cellW, cellH, thickness, inset, z1, z2));
        }
        addCorners(cols, rows, occupancy, originX, originY, cellW, cellH, thickness, inset, z1, z2, quads);
        return quads;
    }

    /**
     * Rows are the outer loop and columns the inner one, so for each facing and anchor the
     * positions reach createOrExpand in increasing order, which lets a run grow one step at its
     * max end; row + 1 counts as up and row - 1 as down.
     */
    private static List<Span> collectSpans(int cols, int rows, Occupancy occupancy) {
        List<Span> spans = new ArrayList<>();
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                if (!solid(occupancy, cols, rows, col, row)) {
                    continue;
                }
                if (!solid(occupancy, cols, rows, col, row + 1)) {
                    createOrExpand(spans, Facing.UP, col, row);
                }
                if (!solid(occupancy, cols, rows, col, row - 1)) {
                    createOrExpand(spans, Facing.DOWN, col, row);
                }
                if (!solid(occupancy, cols, rows, col - 1, row)) {
                    // For side faces the row is the position along the run and the column is the
                    // anchor, so a vertical run grows by one row on each pass of the outer loop.
                    createOrExpand(spans, Facing.LEFT, row, col);
                }
                if (!solid(occupancy, cols, rows, col + 1, row)) {
                    createOrExpand(spans, Facing.RIGHT, row, col);
                }
            }
        }
        return spans;
    }

    private static void createOrExpand(List<Span> spans, Facing facing, int pos, int anchor) {
        for (Span span : spans) {
            // Only a span whose next position is exactly pos is extended, so a gap starts a new
            // span: upward-exposed cells 0, 1 and 2 in row 4 give one UP span with anchor 4, min
            // 0, max 2. The search walks the whole list, so its cost grows with the spans found so
            // far.
            if (span.facing == facing && span.anchor == anchor && pos == span.max + 1) {
                span.max = pos;
                return;
            }
        }
        spans.add(new Span(facing, pos, anchor));
    }

    private static OutlineSilhouette.Quad spanQuad(Span span, float originX, float originY,
            float cellW, float cellH, float thickness, float inset, float z1, float z2) {
        if (span.facing.isHorizontal()) {
            float x1 = originX + span.min * cellW;
            // max + 1 carries the box to the far side of the last cell: columns 0 to 2 with
            // originX 0 and cellW 1 give x 0 to 3.
            float x2 = originX + (span.max + 1) * cellW;
            if (span.facing == Facing.UP) {
                // The top edge of row anchor: with originY 0, cellH 1 and anchor 2 it sits at y 3,
                // and the box covers 3 minus inset to 3 plus thickness, overlapping the shape
                // slightly.
                float y = originY + (span.anchor + 1) * cellH;
                return new OutlineSilhouette.Quad(x1, y - inset, x2, y + thickness, z1, z2);
            }
            float y = originY + span.anchor * cellH;
            return new OutlineSilhouette.Quad(x1, y - thickness, x2, y + inset, z1, z2);
        }

        float y1 = originY + span.min * cellH;
        float y2 = originY + (span.max + 1) * cellH;
        if (span.facing == Facing.LEFT) {
            float x = originX + span.anchor * cellW;
            return new OutlineSilhouette.Quad(x - thickness, y1, x + inset, y2, z1, z2);
        }

        float x = originX + (span.anchor + 1) * cellW;
        return new OutlineSilhouette.Quad(x - inset, y1, x + thickness, y2, z1, z2);
    }

    /**
     * Span boxes stop at the cell edges, which leaves an empty square outside each convex corner.
     * This pass fills that square for every solid cell with two perpendicular exposed faces, using
     * the same thickness and inset.
     */
    private static void addCorners(int cols, int rows, Occupancy occupancy, float originX,
            float originY, float cellW, float cellH, float thickness, float inset,
            float z1, float z2, List<OutlineSilhouette.Quad> quads) {
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                if (!solid(occupancy, cols, rows, col, row)) {
                    continue;
                }
                boolean up = !solid(occupancy, cols, rows, col, row + 1);
                boolean down = !solid(occupancy, cols, rows, col, row - 1);
                boolean left = !solid(occupancy, cols, rows, col - 1, row);
                boolean right = !solid(occupancy, cols, rows, col + 1, row);
                float lx = originX + col * cellW;
                float rx = lx + cellW;
                float by = originY + row * cellH;
                float ty = by + cellH;

                if (up && right) {
                    quads.add(new OutlineSilhouette.Quad(rx - inset, ty - inset, rx + thickness, ty + thickness, z1, z2));
                }
                if (up && left) {
                    quads.add(new OutlineSilhouette.Quad(lx - thickness, ty - inset, lx + inset, ty + thickness, z1, z2));
                }
                if (down && right) {
                    quads.add(new OutlineSilhouette.Quad(rx - inset, by - thickness, rx + thickness, by + inset, z1, z2));
                }
                if (down && left) {
                    quads.add(new OutlineSilhouette.Quad(lx - thickness, by - thickness, lx + inset, by + inset, z1, z2));
                }
            }
        }
    }

    /**
     * Anything outside 0..cols-1 by 0..rows-1 reads as empty without asking occupancy.
     */
    private static boolean solid(Occupancy occupancy, int cols, int rows, int col, int row) {
        return col >= 0 && row >= 0 && col < cols && row < rows && occupancy.solid(col, row);
    }
}
