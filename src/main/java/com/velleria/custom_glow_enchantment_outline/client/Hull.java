package com.velleria.custom_glow_enchantment_outline.client;

/**
 * An outline hull: eight corners in model pixels. Corners 0-3 are one face of the slab and 4-7 the
 * same corners on its other side, as ModelOutline's shellCorners and prismCorners lay them out.
 */
public final class Hull {
    /** The six faces, four corner indices each. */
    public static final int[][] FACES = {
            {0, 3, 2, 1}, {4, 5, 6, 7}, {0, 1, 5, 4}, {1, 2, 6, 5}, {2, 3, 7, 6}, {3, 0, 4, 7}
    };

    private final float[] corners;

    /** {@code corners} holds x, y, z for each of the eight corners. */
    public Hull(float[] corners) {
        this.corners = corners;
    }

    /** The box spanned by the quad, with corners 0-3 at z1 and 4-7 at z2. */
    public static Hull ofBox(OutlineSilhouette.Quad q) {
        return new Hull(new float[]{
                q.x1(), q.y1(), q.z1(), q.x2(), q.y1(), q.z1(), q.x2(), q.y2(), q.z1(), q.x1(), q.y2(), q.z1(),
                q.x1(), q.y1(), q.z2(), q.x2(), q.y1(), q.z2(), q.x2(), q.y2(), q.z2(), q.x1(), q.y2(), q.z2()});
    }

    public float x(int corner) {
        return corners[corner * 3];
    }

    public float y(int corner) {
        return corners[corner * 3 + 1];
    }

    public float z(int corner) {
        return corners[corner * 3 + 2];
    }

    public float minX() {
        return extreme(0, false);
    }

    public float minY() {
        return extreme(1, false);
    }

    public float minZ() {
        return extreme(2, false);
    }

    public float maxX() {
        return extreme(0, true);
    }

    public float maxY() {
        return extreme(1, true);
    }

    public float maxZ() {
        return extreme(2, true);
    }

    private float extreme(int axis, boolean max) {
        float result = corners[axis];
        for (int i = 1; i < 8; i++) {
            float value = corners[i * 3 + axis];
            result = max ? Math.max(result, value) : Math.min(result, value);
        }
        return result;
    }
}
