package com.velleria.custom_glow_enchantment_outline.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The hull geometry: the tracer, model shells, and the trident's and shield's fixed shapes. */
class OutlineGeometryTest {
    private static final float EPS = 1e-5f;

    private static float[] bounds(List<Hull> hulls) {
        float[] b = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for (Hull h : hulls) {
            b[0] = Math.min(b[0], h.minX());
            b[1] = Math.min(b[1], h.minY());
            b[2] = Math.min(b[2], h.minZ());
            b[3] = Math.max(b[3], h.maxX());
            b[4] = Math.max(b[4], h.maxY());
            b[5] = Math.max(b[5], h.maxZ());
        }
        return b;
    }

    @Test
    void tracerOutlinesARowWithMergedStripsAndConvexCorners() {
        // Two solid cells side by side: one strip above and below, one at each end, and four corners.
        List<OutlineSilhouette.Quad> quads = OutlineTracer.trace(2, 1, (c, r) -> true, 0f, 0f, 1f, 1f, 0.5f, 0.1f, 7f, 9f);
        assertEquals(List.of(
                new OutlineSilhouette.Quad(0f, 0.9f, 2f, 1.5f, 7f, 9f),
                new OutlineSilhouette.Quad(0f, -0.5f, 2f, 0.1f, 7f, 9f),
                new OutlineSilhouette.Quad(-0.5f, 0f, 0.1f, 1f, 7f, 9f),
                new OutlineSilhouette.Quad(1.9f, 0f, 2.5f, 1f, 7f, 9f),
                new OutlineSilhouette.Quad(-0.5f, 0.9f, 0.1f, 1.5f, 7f, 9f),
                new OutlineSilhouette.Quad(-0.5f, -0.5f, 0.1f, 0.1f, 7f, 9f),
                new OutlineSilhouette.Quad(1.9f, 0.9f, 2.5f, 1.5f, 7f, 9f),
                new OutlineSilhouette.Quad(1.9f, -0.5f, 2.5f, 0.1f, 7f, 9f)), quads);
        // An L of three cells: six strips, and five corners (the concave one gets none).
        assertEquals(11, OutlineTracer.trace(2, 2, (c, r) -> c == 0 || r == 0, 0f, 0f, 1f, 1f, 0.5f, 0f, 0f, 1f).size());
        assertTrue(OutlineTracer.trace(3, 3, (c, r) -> false, 0f, 0f, 1f, 1f, 0.5f, 0f, 0f, 1f).isEmpty());
    }

    @Test
    void modelOutlineTellsFlatSlabsAndGrowsShells() {
        assertTrue(ModelOutline.isFlatSlab(7.5f, 8.5f));
        assertTrue(ModelOutline.isFlatSlab(7.4995f, 8.5005f));
        assertFalse(ModelOutline.isFlatSlab(7.4f, 8.5f));
        assertFalse(ModelOutline.isFlatSlab(0f, 16f));

        // A 16 px square at z 8, grown by 1 px in-plane and 1 px either side of it.
        float[] shell = ModelOutline.shellCorners(new float[]{0, 0, 8, 16, 0, 8, 16, 16, 8, 0, 16, 8}, 1f);
        assertArrayEquals(new float[]{-1, -1, 7, 17, -1, 7, 17, 17, 7, -1, 17, 7,
                -1, -1, 9, 17, -1, 9, 17, 17, 9, -1, 17, 9}, shell, EPS);
        assertNull(ModelOutline.shellCorners(new float[]{0, 0, 8, 0, 0, 8, 16, 16, 8, 0, 16, 8}, 1f));
    }

    @Test
    void tridentShapeIsPoleBaseAndThreeProngs() {
        assertTrue(TridentOutline.solidAt(2, 0));   // middle prong tip
        assertTrue(TridentOutline.solidAt(0, 2));   // left prong
        assertFalse(TridentOutline.solidAt(0, 0));  // beside the middle prong's tip
        assertTrue(TridentOutline.solidAt(2, 30));  // top of the pole
        assertFalse(TridentOutline.solidAt(1, 30));
        assertFalse(TridentOutline.solidAt(5, 0));  // off the grid

        List<Hull> hulls = TridentOutline.build(0.5f);
        assertArrayEquals(new float[]{-3f, -4.5f, -1f, 3f, 27.5f, 1f}, bounds(hulls), EPS);
        assertSame(hulls, TridentOutline.build(0.5f));
    }

    @Test
    void shieldShapeIsOnePlateRing() {
        List<Hull> hulls = ShieldOutline.build(1f);
        assertEquals(8, hulls.size());
        assertArrayEquals(new float[]{-7f, -12f, -3f, 7f, 12f, 0f}, bounds(hulls), EPS);
        // No hull covers the plate's middle: the ring is open inside.
        assertTrue(hulls.stream().noneMatch(h -> h.minX() < 0 && h.maxX() > 0 && h.minY() < 0 && h.maxY() > 0));
    }
}
