/*
 * Turns a model's baked quads into outline hulls of eight corners each, in model pixels, and
 * caches them per quad list and thickness. compute first keeps alpha detail, then rebuilds with
 * plain shells if that pass yields more than 1200 hulls. Per face, frameOf gives an orthonormal
 * basis, isSliver drops thin faces, sampleAlpha reads opacity over at most 64×64 cells, and the
 * bars from OutlineTracer.trace are lifted into prisms along the face. isFlat and isFlatSlab check
 * whether geometry stays within the z range 7.5 to 8.5.
 */
package com.velleria.custom_glow_enchantment_outline.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.model.geom.builders.UVPair;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.util.Mth;

import org.joml.Vector3fc;

/**
 * Builds outline hulls from a model's baked quads. A partly transparent face has its sprite's alpha
 * sampled over its texel grid and traced into prisms laid along the face; any other face gets a thin
 * shell around the quad.
 */
public final class ModelOutline {
    /**
     * A one-pixel band centred on z = 8 in model pixels; SLAB_EPSILON widens it slightly to allow
     * for float error.
     */
    private static final float SLAB_MIN_Z = 7.5f;
    private static final float SLAB_MAX_Z = 8.5f;
    private static final float SLAB_EPSILON = 0.001f;
    /**
     * A vector shorter than this counts as zero, so collapsed quads get no frame or shell.
     */
    private static final float DEGENERATE = 1.0e-5f;
    /** Minimum in-plane extent (px); thinner faces get no hull. */
    private static final float MIN_FACE_SIZE = 0.1f;
    /**
     * INSET is passed straight to the tracer. MAX_MODEL_HULLS sets the limit that triggers the
     * shell-only rebuild, and MAX_FACE_SAMPLES caps the sampled columns and rows of one face.
     */
    private static final float INSET = 0.02f;
    private static final int MAX_MODEL_HULLS = 1200;
    private static final int MAX_FACE_SAMPLES = 64;

    /**
     * The owner is compared with the list's own equals, so equal quad lists share an entry.
     * Thickness is part of the key, so the same model at two thicknesses gets two entries.
     */
    private record CacheKey(Object owner, float thickness) {}

    /**
     * positions holds 12 floats (x, y, z of four corners, in pixels); uvs holds 8 floats (u, v of
     * four corners, in atlas coordinates); sprite may be null.
     */
    private record Face(float[] positions, float[] uvs, TextureAtlasSprite sprite) {}

    /** A quad's frame: origin corner, in-plane axes u/v, normal n, and the edge lengths. */
    private record Frame(float[] origin, float[] u, float[] v, float[] n, float basisLengthU, float basisLengthV) {}

    /**
     * Row-major grid of sampled cells. opaqueCount lets the all-opaque and all-transparent checks
     * run without rescanning the grid.
     */
    private record Alpha(int cols, int rows, boolean[] opaque, int opaqueCount) {
        boolean solid(int col, int row) {
            return opaque[row * cols + col];
        }
        boolean allOpaque() {
            return opaqueCount == opaque.length;
        }
        boolean allTransparent() {
            return opaqueCount == 0;
        }
    }

    /**
     * Entries stay until clearCache; nothing else evicts them.
     */
    private static final Map<CacheKey, List<Hull>> CACHE = new ConcurrentHashMap<>();

    private ModelOutline() {}

    /** Drop every cached hull; the next {@link #build} re-derives from the (possibly new) baked meshes. */
    public static void clearCache() {
        CACHE.clear();
    }

    /** True when the z range lies within the flat slab, with a small tolerance. */
    public static boolean isFlatSlab(float modelMinZ, float modelMaxZ) {
        return modelMinZ >= SLAB_MIN_Z - SLAB_EPSILON
                && modelMaxZ <= SLAB_MAX_Z + SLAB_EPSILON;
    }

    /** True when there are no faces or the whole model lies within the flat slab. */
    public static boolean isFlat(List<BakedQuad> quads) {
        List<Face> faces = faces(quads);
        if (faces.isEmpty()) {
            return true;
        }

        // Takes the z extent over every corner of every face, so a single quad outside the band
        // makes the model not flat.
        float modelMinZ = Float.MAX_VALUE;
        float modelMaxZ = -Float.MAX_VALUE;
        for (Face f : faces) {
            for (int v = 0; v < 4; v++) {
                float z = f.positions()[v * 3 + 2];
                modelMinZ = Math.min(modelMinZ, z);
                modelMaxZ = Math.max(modelMaxZ, z);
            }
        }

        return isFlatSlab(modelMinZ, modelMaxZ);
    }

    /** Cached per quad list and thickness; empty when no face yields a hull. */
    public static List<Hull> build(List<BakedQuad> quads, float thickness) {
        // The list returned is the cached instance itself, shared by every caller that uses the
        // same key, so it must not be modified.
        return CACHE.computeIfAbsent(new CacheKey(quads, thickness), key -> compute(quads, thickness));
    }

    private static List<Hull> compute(List<BakedQuad> quads, float thickness) {
        List<Face> faces = faces(quads);

        List<Hull> out = new ArrayList<>(faces.size());
        for (Face face : faces) {
            addFace(out, face, thickness, true);
        }
        // If the first pass exceeds the budget it is thrown away and redone with preserveAlpha
        // false, where each partly transparent face gives at most one shell. Example: 50 faces of
        // 30 bars each make 1500 hulls, so the rebuild yields at most 50.
        if (out.size() <= MAX_MODEL_HULLS) {
            return out;
        }

        out = new ArrayList<>(faces.size());
        for (Face face : faces) {
            addFace(out, face, thickness, false);
        }
        return out;
    }

    private static void addFace(List<Hull> out, Face face, float thickness, boolean preserveAlpha) {
        // A null frame means a degenerate quad, which gets no hull.
        Frame frame = frameOf(face.positions());
        if (frame == null) {
            return;
        }

        // Faces too thin to outline get no hull.
        if (isSliver(frame.basisLengthU(), frame.basisLengthV())) {
            return;
        }

        // A null result or an all-opaque grid falls through to a plain shell, an all-transparent
        // grid gives nothing, and a partly transparent grid is traced or shelled.
        Alpha alpha = sampleAlpha(face, frame);
        if (alpha != null && !alpha.allOpaque()) {
            if (alpha.allTransparent()) {
                return;
            }

            // Past the hull budget, partly transparent faces fall back to a plain shell.
            if (!preserveAlpha) {
                float[] shell = shellCorners(face.positions(), thickness);
                if (shell != null) {
                    out.add(new Hull(shell));
                }
                return;
            }

            // The cell sizes passed here are the face edges divided by the sample counts. Example:
            // a 16 px edge over 16 columns gives 1 px cells, so bar coordinates come out in face
            // pixels along u and v.
            for (OutlineSilhouette.Quad bar : OutlineTracer.trace(
                    alpha.cols(),
                    alpha.rows(),
                    alpha::solid,
                    0f,
                    0f,
                    frame.basisLengthU() / alpha.cols(),
                    frame.basisLengthV() / alpha.rows(),
                    thickness,
                    INSET,
                    -thickness,
                    thickness
            )) {
                out.add(new Hull(prismCorners(frame, bar)));
            }
            return;
        }

        float[] shell = shellCorners(face.positions(), thickness);
        if (shell != null) {
            out.add(new Hull(shell));
        }
    }

    private static float[] prismCorners(Frame frame, OutlineSilhouette.Quad bar) {
        // Bar corners in face coordinates, in the order (x1,y1), (x2,y1), (x2,y2), (x1,y2) so they
        // run round the rectangle. Corners 0–3 sit at z1 along the normal and corners 4–7 at z2,
        // 24 floats in all.
        float[] p = {bar.x1(), bar.x2(), bar.x2(), bar.x1()};
        float[] q = {bar.y1(), bar.y1(), bar.y2(), bar.y2()};
        float[] out = new float[24];
        for (int i = 0; i < 4; i++) {
            for (int a = 0; a < 3; a++) {
                float base = frame.origin()[a] + frame.u()[a] * p[i] + frame.v()[a] * q[i];
                out[i * 3 + a] = base + frame.n()[a] * bar.z1();
                out[(i + 4) * 3 + a] = base + frame.n()[a] * bar.z2();
            }
        }
        return out;
    }

    /** Eight corners of a slab grown by {@code thickness} around the quad, or null for a degenerate quad. */
    static float[] shellCorners(float[] fp, float thickness) {
        // Builds the same orthonormal u, v, n as frameOf, but keeps only the unit directions.
        float[] u = sub(fp, 1, fp, 0);
        float[] v = sub(fp, 3, fp, 0);
        float[] n = cross(u, v);
        if (length(u) < DEGENERATE || length(v) < DEGENERATE || length(n) < DEGENERATE) {
            return null;
        }

        normalize(n);
        normalize(u);
        float vu = dot(v, u);
        v[0] -= u[0] * vu;
        v[1] -= u[1] * vu;
        v[2] -= u[2] * vu;
        if (length(v) < DEGENERATE) {
            return null;
        }

        normalize(v);
        // Each corner moves thickness along u and along v, away from the four-corner centroid,
        // then splits into an inner copy at −n·thickness and an outer copy at +n·thickness.
        // Example: a 16×16 quad at thickness 0.5 becomes a 17×17 slab 1 px deep.
        float planeX = (fp[0] + fp[3] + fp[6] + fp[9]) / 4f;
        float planeY = (fp[1] + fp[4] + fp[7] + fp[10]) / 4f;
        float planeZ = (fp[2] + fp[5] + fp[8] + fp[11]) / 4f;
        float[] out = new float[24];
        for (int i = 0; i < 4; i++) {
            float px = fp[i * 3];
            float py = fp[i * 3 + 1];
            float pz = fp[i * 3 + 2];
            float centeredX = px - planeX;
            float centeredY = py - planeY;
            float centeredZ = pz - planeZ;
            // The >= means a corner exactly level with the centroid is pushed in the positive
            // direction.
            float su = dot3(centeredX, centeredY, centeredZ, u[0], u[1], u[2]) >= 0f ? thickness : -thickness;
            float sv = dot3(centeredX, centeredY, centeredZ, v[0], v[1], v[2]) >= 0f ? thickness : -thickness;
            float bx = px + u[0] * su + v[0] * sv;
            float by = py + u[1] * su + v[1] * sv;
            float bz = pz + u[2] * su + v[2] * sv;
            out[i * 3] = bx - n[0] * thickness;
            out[i * 3 + 1] = by - n[1] * thickness;
            out[i * 3 + 2] = bz - n[2] * thickness;
            out[(i + 4) * 3] = bx + n[0] * thickness;
            out[(i + 4) * 3 + 1] = by + n[1] * thickness;
            out[(i + 4) * 3 + 2] = bz + n[2] * thickness;
        }
        return out;
    }

    private static float dot3(float ax, float ay, float az, float bx, float by, float bz) {
        return ax * bx + ay * by + az * bz;
    }

    private static List<Face> faces(List<BakedQuad> quads) {
        List<Face> out = new ArrayList<>(quads.size());
        for (BakedQuad quad : quads) {
            float[] pos = new float[12];
            float[] uv = new float[8];
            for (int v = 0; v < 4; v++) {
                Vector3fc p = quad.position(v);
                // Scaled by 16 into model pixels, the same units as the slab bounds and
                // MIN_FACE_SIZE; UVs stay in atlas coordinates.
                pos[v * 3] = p.x() * 16f;
                pos[v * 3 + 1] = p.y() * 16f;
                pos[v * 3 + 2] = p.z() * 16f;
                long packed = quad.packedUV(v);
                uv[v * 2] = UVPair.unpackU(packed);
                uv[v * 2 + 1] = UVPair.unpackV(packed);
            }
            out.add(new Face(pos, uv, quad.materialInfo().sprite()));
        }
        return out;
    }

    private static Frame frameOf(float[] fp) {
        float[] u = sub(fp, 1, fp, 0);
        float[] v = sub(fp, 3, fp, 0);
        float[] n = cross(u, v);
        // The u length is read before normalizing. v is then made perpendicular to u, so
        // basisLengthV is the face's perpendicular height; for a slanted parallelogram it is
        // shorter than the 0→3 edge.
        float basisLengthU = length(u);
        if (basisLengthU < DEGENERATE || length(v) < DEGENERATE || length(n) < DEGENERATE) {
            return null;
        }

        normalize(n);
        normalize(u);
        float vu = dot(v, u);
        v[0] -= u[0] * vu;
        v[1] -= u[1] * vu;
        v[2] -= u[2] * vu;
        float basisLengthV = length(v);
        if (basisLengthV < DEGENERATE) {
            return null;
        }

        normalize(v);
        // Copies corner 0 so the frame doesn't alias the face's position array.
        return new Frame(new float[]{fp[0], fp[1], fp[2]}, u, v, n, basisLengthU, basisLengthV);
    }

    /** Null if the face has no sprite, no contents or an empty UV span; an all-opaque face still comes back. */
    private static Alpha sampleAlpha(Face face, Frame frame) {
        TextureAtlasSprite sprite = face.sprite();
        if (sprite == null) {
            return null;
        }

        SpriteContents contents = sprite.contents();
        float u0 = sprite.getU0();
        float v0 = sprite.getV0();
        float uRange = sprite.getU1() - u0;
        float vRange = sprite.getV1() - v0;
        // A zero UV range would cause a division by zero in the texel mapping below.
        if (contents == null || Math.abs(uRange) < 1.0e-9f || Math.abs(vRange) < 1.0e-9f) {
            return null;
        }

        int spriteWidth = contents.width();
        int spriteHeight = contents.height();
        // Columns come from the texel distance between corners 0 and 1, rows from corners 0 and 3,
        // each capped at 64. Example: a face spanning 16 texels across and 8 down is sampled as
        // 16×8 cells.
        int cols = texelsBetween(face.uvs(), 0, 1, uRange, vRange, spriteWidth, spriteHeight);
        int rows = texelsBetween(face.uvs(), 0, 3, uRange, vRange, spriteWidth, spriteHeight);
        cols = Math.min(cols, MAX_FACE_SAMPLES);
        rows = Math.min(rows, MAX_FACE_SAMPLES);
        // Only the first unique frame is read (frame 0 when the list is empty), so an animated
        // sprite is judged by that single frame.
        int frameIndex = contents.getUniqueFrames().isEmpty() ? 0 : contents.getUniqueFrames().getInt(0);

        boolean[] opaque = new boolean[cols * rows];
        int opaqueCount = 0;
        for (int tv = 0; tv < rows; tv++) {
            // Each cell is sampled at its centre: (colT, rowT) is blended through the corner UVs,
            // mapped to a sprite texel and clamped into range. Example: with 16 columns, cell 0
            // sits at colT = 0.03125. A cell counts as opaque when that one texel isn't
            // transparent.
            float rowT = (tv + 0.5f) / rows;
            for (int tu = 0; tu < cols; tu++) {
                float colT = (tu + 0.5f) / cols;
                float faceU = bilerp(face.uvs()[0], face.uvs()[2], face.uvs()[4], face.uvs()[6], colT, rowT);
                float faceV = bilerp(face.uvs()[1], face.uvs()[3], face.uvs()[5], face.uvs()[7], colT, rowT);
                int sx = Mth.clamp((int) ((faceU - u0) / uRange * spriteWidth), 0, spriteWidth - 1);
                int sy = Mth.clamp((int) ((faceV - v0) / vRange * spriteHeight), 0, spriteHeight - 1);
                if (!contents.isTransparent(frameIndex, sx, sy)) {
                    opaque[tv * cols + tu] = true;
                    opaqueCount++;
                }
            }
        }
        return new Alpha(cols, rows, opaque, opaqueCount);
    }

    /** True when either mapped in-plane extent falls below {@link #MIN_FACE_SIZE}. */
    static boolean isSliver(float basisLengthU, float basisLengthV) {
        // Example: a 16 × 0.05 px face has minimum 0.05 < 0.1 and is dropped.
        return Math.min(basisLengthU, basisLengthV) < MIN_FACE_SIZE;
    }

    /** Texel span between two face corners at the face's own sampling rate. */
    private static int texelsBetween(float[] uvs, int a, int b, float uRange, float vRange, int width, int height) {
        // Turns the UV difference into texels per axis (divide by the sprite's UV range, multiply
        // by its pixel size), then takes the Euclidean length, so a diagonal mapping still counts
        // the texels it crosses.
        float su = (uvs[b * 2] - uvs[a * 2]) / uRange * width;
        float sv = (uvs[b * 2 + 1] - uvs[a * 2 + 1]) / vRange * height;
        return texelCount((float) Math.sqrt(su * su + sv * sv));
    }

    /** Texel count for a span, at least 1, tolerating a small rounding excess. */
    static int texelCount(float span) {
        // Subtracting 0.001 keeps 16.0004 at 16 rather than 17, and a zero or negative span still
        // gives 1.
        return Math.max(1, (int) Math.ceil(span - 0.001f));
    }

    /** Bilinear blend over a face's four corners. */
    private static float bilerp(float bl, float br, float tr, float tl, float s, float t) {
        // bl is weighted at (s,t) = (0,0), br at (1,0), tr at (1,1) and tl at (0,1), matching face
        // corners 0, 1, 2 and 3.
        return (1f - s) * (1f - t) * bl + s * (1f - t) * br + s * t * tr + (1f - s) * t * tl;
    }

    /**
     * Corner i of p minus corner k of j, each read as an xyz triple.
     */
    private static float[] sub(float[] p, int i, float[] j, int k) {
        return new float[]{p[i * 3] - j[k * 3], p[i * 3 + 1] - j[k * 3 + 1], p[i * 3 + 2] - j[k * 3 + 2]};
    }

    private static float[] cross(float[] a, float[] b) {
        return new float[]{a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0]};
    }

    private static float dot(float[] a, float[] b) {
        return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
    }

    private static float length(float[] a) {
        return (float) Math.sqrt(a[0] * a[0] + a[1] * a[1] + a[2] * a[2]);
    }

    /**
     * Divides in place. Every caller checks the length against DEGENERATE first, so len is never
     * zero here.
     */
    private static void normalize(float[] a) {
        float len = length(a);
        a[0] /= len;
        a[1] /= len;
        a[2] /= len;
    }
}
