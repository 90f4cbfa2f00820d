package com.velleria.custom_glow_enchantment_outline.client;

import com.velleria.custom_glow_enchantment_outline.mixin.ItemRendererAccessor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.SequencedMap;

import net.minecraft.class_1087;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1921;
import net.minecraft.class_2248;
import net.minecraft.class_2373;
import net.minecraft.class_2504;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_3489;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4668;
import net.minecraft.class_4696;
import net.minecraft.class_756;
import net.minecraft.class_7837;
import net.minecraft.class_811;
import net.minecraft.class_918;
import net.minecraft.class_9799;
import net.minecraft.class_9801;

import org.joml.Matrix4f;

/**
 * Records item outlines together with the items they belong to and replays
 * them later: first the colored outline hulls, then the items themselves,
 * then the hulls again into the depth buffer only.
 *
 * Entries recorded during the hand phase go to a separate list that is
 * replayed on request; first-person entries recorded outside the hand phase
 * are dropped.
 */
public final class OutlineLatePass {
    /**
     * model is null only for entries from recordCustom, and replayItem uses that to choose the
     * block-entity renderer path.
     */
    private record Entry(
            Matrix4f outlinePose,
            List<Hull> hulls,
            class_1799 stack,
            class_1087 model,
            Matrix4f itemPose,
            class_811 transformType,
            int light,
            int overlay
    ) { }

    private static final List<Entry> PENDING = new ArrayList<>();
    /** Entries recorded during the hand phase. */
    private static final List<Entry> HAND_PENDING = new ArrayList<>();
    private static boolean handPhase;
    private static class_1921 depthOnlyType;
    private static class_4597.class_4598 replayBuffer;

    private OutlineLatePass() { }

    /** Record one model outline shell plus the item draw to replay. */
    public static void recordModel(
            Matrix4f outlinePose, List<Hull> hulls, class_1799 stack, class_1087 model,
            Matrix4f itemPose, class_811 transformType, int light, int overlay) {
        route(new Entry(outlinePose, hulls, stack, model, itemPose, transformType, light, overlay));
    }

    /** Record one custom-renderer outline plus the item draw to replay. */
    public static void recordCustom(
            Matrix4f outlinePose, List<Hull> hulls, class_1799 stack, Matrix4f itemPose,
            class_811 transformType, int light, int overlay) {
        route(new Entry(outlinePose, hulls, stack, null, itemPose, transformType, light, overlay));
    }

    private static void route(Entry entry) {
        // During the hand phase every entry goes to the hand list whatever its transform type.
        // Outside it, only entries whose transform type gives false from method_29998 are kept.
        if (handPhase)
            HAND_PENDING.add(entry);
        else if (!entry.transformType().method_29998())
            PENDING.add(entry);
        // first-person entries outside the hand phase are dropped
    }

    /** Drop the previous frame's entries. */
    public static void beginFrame() {
        PENDING.clear();
        HAND_PENDING.clear();
        // Resetting the flag here stops a hand phase left open in one frame from routing the next
        // frame's entries to the hand list.
        handPhase = false;
    }

    /** Entries recorded from now on go to the hand list. */
    public static void beginHandPhase() {
        handPhase = true;
    }

    /** Entries recorded from now on go to the world list again. */
    public static void endHandPhase() {
        handPhase = false;
    }

    /** Replay the hand entries right away. */
    public static void stampHandDepthNow() {
        replayList(HAND_PENDING);
        // Cleared after replay so a later stamp or drawPending cannot draw the same entries twice.
        HAND_PENDING.clear();
    }

    /** Whether hand entries are waiting to be replayed. */
    public static boolean hasPendingHandOutlines() {
        return !HAND_PENDING.isEmpty();
    }

    /** Replay the world entries; hand entries still waiting are dropped. */
    public static void drawPending() {
        // Hand entries not stamped by now are discarded rather than drawn with the world entries.
        HAND_PENDING.clear();
        replayList(PENDING);
        PENDING.clear();
    }

    private static void replayList(List<Entry> entries) {
        if (entries.isEmpty())
            return;

        // Colored outlines first, then the items over them, then the
        // outlines' depth.
        drawOutlines(entries, true);
        for (var entry : entries)
            replayItem(entry);
        drawOutlines(entries, false);
    }

    /**
     * All hulls of all entries go into one builder, giving one draw per pass.
     */
    private static void drawOutlines(List<Entry> entries, boolean color) {
        // The depth-only pass needs no per-item colors.
        var builder = class_289.method_1348().method_60827(
                class_293.class_5596.field_27382,
                class_290.field_1576);
        for (var entry : entries) {
            for (var hull : entry.hulls())
                box(builder, entry.outlinePose(), color ? entry.stack() : null, hull);
        }

        class_9801 fill = builder.method_60794();
        // A null result is skipped rather than drawn.
        if (fill != null)
            (color ? OutlineRenderer.hullRenderType() : depthOnlyType()).method_60895(fill);
    }

    private static void replayItem(Entry entry) {
        class_4597.class_4598 buffer = buffer();
        class_4587 matrices = new class_4587();
        matrices.method_34425(entry.itemPose());
        var stack = entry.stack();
        var itemRenderer = class_310.method_1551().method_1480();
        var access = (ItemRendererAccessor) itemRenderer;
        if (entry.model() == null) {
            class_756 renderer = access.customGlow$getBlockEntityRenderer();
            renderer.method_3166(stack, entry.transformType(), matrices, buffer, entry.light(), entry.overlay());
        } else {
            boolean direct;
            // direct is false only for block items whose block is a class_2373 or class_2504, and
            // only when the transform is neither field_4317 nor one with method_29998 true.
            if (entry.transformType() != class_811.field_4317
                    && !entry.transformType().method_29998()
                    && stack.method_7909() instanceof class_1747 blockItem) {
                class_2248 block = blockItem.method_7711();
                direct = !(block instanceof class_2373) && !(block instanceof class_2504);
            } else {
                direct = true;
            }
            boolean foil = stack.method_31573(class_3489.field_38699)
                    || stack.method_31574(class_1802.field_8557);
            class_1921 renderType = class_4696.method_23678(stack, direct);
            class_4588 consumer;
            // Foil needs both the tag-or-item match and method_7958. The foil pose is scaled by
            // 0.5 for field_4317, by 0.75 when method_29998 is true, and left as is otherwise.
            if (foil && stack.method_7958()) {
                var foilPose = matrices.method_23760().method_56822();
                if (entry.transformType() == class_811.field_4317)
                    class_7837.method_46414(foilPose.method_23761(), 0.5F);
                else if (entry.transformType().method_29998())
                    class_7837.method_46414(foilPose.method_23761(), 0.75F);
                consumer = class_918.method_30114(buffer, renderType, foilPose);
            } else if (direct) {
                consumer = class_918.method_29711(buffer, renderType, true, stack.method_7958());
            } else {
                consumer = class_918.method_23181(buffer, renderType, true, stack.method_7958());
            }
            access.customGlow$renderModelLists(entry.model(), stack, entry.light(), entry.overlay(), matrices, consumer);
        }
        // Flushed per entry, so each item is drawn before the next is replayed and before the
        // depth pass.
        buffer.method_22993();
    }

    /** Lazily built buffer source shared by every replayed item. */
    private static class_4597.class_4598 buffer() {
        // Built once on first use and kept for later frames. The LinkedHashMap keeps the four
        // layers in insertion order.
        if (replayBuffer == null)
            replayBuffer = class_4597.method_22992(createLayers(), new class_9799(4096));

        return replayBuffer;
    }

    private static SequencedMap<class_1921, class_9799> createLayers() {
        SequencedMap<class_1921, class_9799> layers = new LinkedHashMap<>();
        layers.put(class_1921.method_23590(), new class_9799(512));
        layers.put(class_1921.method_29707(), new class_9799(512));
        layers.put(class_1921.method_30676(), new class_9799(512));
        layers.put(class_1921.method_23591(), new class_9799(512));

        return layers;
    }

    /** Position-color quads that write depth but no color. */
    private static class_1921 depthOnlyType() {
        // Created once on first use, and later calls return the same type.
        if (depthOnlyType == null) {
            depthOnlyType = class_1921.method_24048("custom_glow_enchantment_outline_depth",
                    class_290.field_1576,
                    class_293.class_5596.field_27382, 256,
                    class_1921.class_4688.method_23598()
                            .method_34578(class_4668.field_29442)
                            .method_23603(class_4668.field_21345)
                            .method_23616(class_4668.field_21351)
                            .method_23617(false));
        }

        return depthOnlyType;
    }

    private static void box(class_287 builder, Matrix4f pose, class_1799 stack, Hull hull) {
        // Each entry of Hull.FACES lists the four corner indices of one side of the hull.
        for (var face : Hull.FACES)
            quad(builder, pose, stack,
                    hull.x(face[0]), hull.y(face[0]), hull.z(face[0]),
                    hull.x(face[1]), hull.y(face[1]), hull.z(face[1]),
                    hull.x(face[2]), hull.y(face[2]), hull.z(face[2]),
                    hull.x(face[3]), hull.y(face[3]), hull.z(face[3]));
    }

    /**
     * Color is sampled at each vertex's own y, so corners of one face may get different colors.
     */
    private static void quad(
            class_287 builder, Matrix4f pose, class_1799 stack,
            float x1, float y1, float z1, float x2, float y2, float z2,
            float x3, float y3, float z3, float x4, float y4, float z4) {
        // without a stack every vertex gets the plain -1 color
        builder.method_22918(pose, x1, y1, z1).method_39415(stack == null ? -1 : OutlineRenderer.colorAt(stack, y1, 1F));
        builder.method_22918(pose, x2, y2, z2).method_39415(stack == null ? -1 : OutlineRenderer.colorAt(stack, y2, 1F));
        builder.method_22918(pose, x3, y3, z3).method_39415(stack == null ? -1 : OutlineRenderer.colorAt(stack, y3, 1F));
        builder.method_22918(pose, x4, y4, z4).method_39415(stack == null ? -1 : OutlineRenderer.colorAt(stack, y4, 1F));
    }
}
