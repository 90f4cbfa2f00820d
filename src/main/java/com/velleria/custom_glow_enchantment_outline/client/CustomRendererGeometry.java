/*
 * Records the quads that a registered dynamic item renderer emits and turns them into outline
 * hulls, which are cached per item and thickness. hulls fills FACES once per item by running
 * capture, which drives the renderer into a Recorder. The Recorder gives quad-mode layers whose
 * name lacks "glint" a QuadRecorder that packs each four positions into a 12-float face, and hands
 * every other layer the discarding NO_OP. buildHulls then drops faces that have a very short edge
 * and asks ModelOutline.shellCorners for a hull around each remaining face.
 */
package com.velleria.custom_glow_enchantment_outline.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.client.rendering.v1.BuiltinItemRendererRegistry;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_293;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_811;

/**
 * Captures the geometry of items drawn by a
 * {@link BuiltinItemRendererRegistry.DynamicItemRenderer}: the renderer is run
 * once per item against a recording buffer that draws nothing and only keeps
 * every quad it emits. Each recorded quad is then turned into a shell hull.
 */
public final class CustomRendererGeometry {
    private static final float PIXELS_PER_BLOCK = 16F;
    /**
     * In block units, so 0.00625 × 16 = 0.1 pixel is the shortest edge a face may have.
     */
    private static final float MIN_FACE_SIZE = 0.00625F;

    /**
     * Thickness is part of the key, so each thickness builds its own hull list while all of them
     * share one captured face list per item.
     */
    private record CacheKey(class_1792 item, float thickness) { }

    private static final Map<class_1792, List<float[]>> FACES = new ConcurrentHashMap<>();
    private static final Map<CacheKey, List<Hull>> HULLS = new ConcurrentHashMap<>();
    /**
     * Only presence is read; the value stored is always true.
     */
    private static final Map<class_1792, Boolean> FAILED = new ConcurrentHashMap<>();

    private CustomRendererGeometry() { }

    /**
     * Clears all three maps together, so an item marked as failed gets captured again on its next
     * request.
     */
    public static void clearCache() {
        FACES.clear();
        HULLS.clear();
        FAILED.clear();
    }

    /**
     * FACES is keyed by item alone, so only the transformType of the first call for an item shapes
     * its captured faces.
     */
    public static List<Hull> hulls(class_1799 stack, class_811 transformType, float thicknessPixels) {
        class_1792 item = stack.method_7909();
        if (FAILED.containsKey(item))
            return null;

        var faces = FACES.computeIfAbsent(item, k -> capture(stack, transformType));
        if (faces.isEmpty()) {
            // Cache the failure so an item without usable geometry is only
            // attempted once.
            FAILED.put(item, true);
            return null;
        }

        // Pixels become block units here, e.g. 2 pixels / 16 = 0.125.
        return HULLS.computeIfAbsent(
                new CacheKey(item, thicknessPixels), k -> buildHulls(faces, k.thickness() / PIXELS_PER_BLOCK));
    }

    private static List<Hull> buildHulls(List<float[]> faces, float thickness) {
        List<Hull> hulls = new ArrayList<>(faces.size());
        for (var face : faces) {
            if (isDegenerate(face))
                continue;

            // A null result means no hull for that face, and the face is skipped.
            var corners = ModelOutline.shellCorners(face, thickness);
            if (corners != null)
                hulls.add(new Hull(corners));
        }

        return hulls;
    }

    private static boolean isDegenerate(float[] face) {
        // Both edges leave vertex 0, so a 1 by 0.005 face counts as degenerate because 0.005 is
        // below the limit.
        float shortestEdge = Math.min(distance(face, 0, 1), distance(face, 0, 3));
        return shortestEdge < MIN_FACE_SIZE;
    }

    private static float distance(float[] face, int a, int b) {
        // Vertex i occupies indices i*3 to i*3+2 of the flattened face.
        float dx = face[b * 3] - face[a * 3];
        float dy = face[b * 3 + 1] - face[a * 3 + 1];
        float dz = face[b * 3 + 2] - face[a * 3 + 2];

        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    private static List<float[]> capture(class_1799 stack, class_811 transformType) {
        var recorder = new Recorder();
        try {
            var renderer = BuiltinItemRendererRegistry.INSTANCE.get(stack.method_7909());
            if (renderer == null)
                return List.of();

            renderer.render(
                    stack.method_7972(), transformType, new class_4587(), recorder,
                    15728880, class_4608.field_21444);
        } catch (Exception | LinkageError e) {
            return List.of(); // any failure counts as no geometry
        }

        // The recorder's list itself becomes the cached FACES value.
        return recorder.faces;
    }

    // records every quad emitted into quad-mode buffers
    private static final class Recorder implements class_4597 {
        private final List<float[]> faces = new ArrayList<>();

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            // Only quad geometry, skipping enchantment-glint layers.
            boolean instances = layer.method_23033() == class_293.class_5596.field_27382
                    && !layer.toString().contains("glint");

            // Each call makes a new QuadRecorder with its own vertex count, and every one appends
            // to the same list.
            return instances ? new QuadRecorder(faces) : NO_OP;
        }
    }

    /**
     * Shared across calls because with a null list it never writes pending or advances vertex.
     */
    private static final class_4588 NO_OP = new QuadRecorder(null);

    // Groups every 4 vertices into one flattened 4x3 face; with no list it
    // discards everything.
    private static final class QuadRecorder implements class_4588 {
        private final List<float[]> faces; // null for the no-op mode
        private final float[] pending = new float[12];
        private int vertex;

        QuadRecorder(List<float[]> faces) {
            this.faces = faces;
        }

        @Override
        public class_4588 method_22912(float x, float y, float z) {
            if (faces == null)
                return this;

            pending[vertex * 3] = x;
            pending[vertex * 3 + 1] = y;
            pending[vertex * 3 + 2] = z;

            // The fourth vertex makes vertex 4, which stores the face and resets to 0; a trailing
            // group of fewer than four vertices is never stored.
            if (++vertex == 4) {
                // copy, since pending is reused for the next face
                faces.add(pending.clone());
                vertex = 0;
            }

            return this;
        }

        @Override
        public class_4588 method_1336(int red, int green, int blue, int alpha) {
            // Only positions feed the hulls, so this method and the attribute methods below just
            // return this to keep the call chain going.
            return this;
        }

        @Override
        public class_4588 method_22913(float u, float v) {
            return this;
        }

        @Override
        public class_4588 method_60796(int u, int v) {
            return this;
        }

        @Override
        public class_4588 method_22921(int u, int v) {
            return this;
        }

        @Override
        public class_4588 method_22914(float x, float y, float z) {
            return this;
        }
    }
}
