/*
 * Holds outline hulls and item redraws captured during item rendering until a later render pass
 * draws them. Capture methods do three things. They prepare the needed render types right away,
 * snapshot the current pose (plus a 1/16-scaled pose for the hulls), and store the result in one
 * of four static lists: two for the world and two for held items. Each list keeps at most one
 * capture per holder key, except world captures whose holder is negative. `drawPending` (also
 * reached through `onAfterWeather`) drains the world lists, and `finishHandAfterItem` drains the
 * hand lists. Both go through `drawList`, which draws hulls, then items, then special items, and
 * then empties the lists. `submitHandShader` bypasses the lists and submits an enlarged, tinted
 * copy of the item straight to a collector.
 */
package com.velleria.custom_glow_enchantment_outline.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.QuadInstance;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.renderpearl.api.buffers.GpuBuffer;
import com.mojang.renderpearl.api.commands.RenderPass;
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;
import com.mojang.renderpearl.api.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.renderer.OrderedSubmitNodeCollector;
import net.minecraft.client.renderer.StagedVertexBuffer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/** Captures outline hulls and their items so they can be drawn later into a render pass. */
public final class OutlineDeferred {

    /** A captured outline, optionally with the item quads to redraw on top of it. */
    private record Entry(PoseStack.Pose outlinePose,
                         List<Hull> outlineQuads,
                         ItemStack stack,
                         @Nullable PoseStack.Pose itemPose,
                         @Nullable List<BakedQuad> itemQuads,
                         @Nullable int[] tintLayers,
                         int light,
                         int overlay,
                         @Nullable ItemStackRenderState.FoilType foilType,
                         int holder) {
    }

    /** Replays a special item's geometry into a vertex consumer. */
    public interface SpecialItemRenderer {
        /**
         * Receives a fresh stack seeded with the captured pose and emits vertices into a buffer
         * built in the ENTITY vertex format.
         */
        void render(PoseStack poseStack, VertexConsumer buffer);
    }

    /**
     * Stored without item quads; the renderer is called back at draw time to produce the geometry.
     */
    private record SpecialEntry(PoseStack.Pose pose, RenderType renderType,
                                SpecialItemRenderer renderer, int holder) {
    }

    // Holder id doubled, plus one for left-hand display contexts.
    private static int holderKey() {
        // Reads the context of the item currently being rendered, so the key matches the hand that
        // is being drawn at capture time.
        ItemDisplayContext ctx = CurrentItem.context();
        boolean left = ctx == ItemDisplayContext.THIRD_PERSON_LEFT_HAND
                || ctx == ItemDisplayContext.FIRST_PERSON_LEFT_HAND;
        // For example, holder 3 gives key 7 in a left-hand context and key 6 otherwise, so each
        // hand of one holder keeps its own capture.
        return HeldItemHolder.holderId() * 2 + (left ? 1 : 0);
    }

    /**
     * Keeps one capture per holder: an entry with the same holder is replaced, otherwise the new
     * one is appended. World captures with a negative holder always append.
     */
    private static void keepLatest(List<Entry> list, Entry entry, boolean world) {
        // The negative-holder exception applies only to world lists; in the hand lists, negative
        // holders are deduplicated like any other key.
        if (world && entry.holder() < 0) {
            list.add(entry);
            return;
        }
        // Linear scan. The first matching entry is overwritten in place, so it keeps its position
        // and therefore its place in the draw order.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).holder() == entry.holder()) {
                list.set(i, entry);
                return;
            }
        }
        list.add(entry);
    }

    /**
     * Same rules as keepLatest, applied to special-item captures.
     */
    private static void keepLatestSpecial(List<SpecialEntry> list, SpecialEntry entry, boolean world) {
        if (world && entry.holder() < 0) {
            list.add(entry);
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).holder() == entry.holder()) {
                list.set(i, entry);
                return;
            }
        }
        list.add(entry);
    }

    /**
     * World captures, drained by drawPending.
     */
    private static final List<Entry> PENDING = new ArrayList<>();
    /**
     * World special-item captures, drained together with PENDING.
     */
    private static final List<SpecialEntry> SPECIAL_PENDING = new ArrayList<>();
    /** Held-item captures, drawn by {@link #finishHandAfterItem}. */
    private static final List<Entry> HAND_PENDING = new ArrayList<>();
    /**
     * Hand special-item captures, drained or discarded together with HAND_PENDING.
     */
    private static final List<SpecialEntry> HAND_SPECIAL_PENDING = new ArrayList<>();

    private OutlineDeferred() {
    }

    public static void capture(
            PoseStack poseStack,
            ItemStack stack,
            List<Hull> outlineQuads,
            List<BakedQuad> itemQuads,
            int[] tintLayers,
            int light,
            int overlay,
            ItemStackRenderState.FoilType foilType
    ) {
        // Passing true selects the world rule, so a negative holder appends instead of replacing.
        keepLatest(PENDING, paperDoll(poseStack, stack, outlineQuads, itemQuads, tintLayers,
                light, overlay, foilType), true);
    }

    /** Outline only (no item). */
    public static void captureOutlineOnly(PoseStack poseStack, ItemStack stack, List<Hull> outlineQuads) {
        keepLatest(PENDING, outlineOnly(poseStack, stack, outlineQuads), true);
    }

    /** Defers a special-item draw; replayed by {@link #drawPending}. */
    public static void captureSpecialItem(PoseStack poseStack, RenderType renderType,
                                          SpecialItemRenderer renderer) {
        // Prepared at capture time so that the later draw does not do the first preparation.
        warm(renderType);
        // Captures the pose as it stands now; later pushes and pops on the caller's stack do not
        // affect the draw.
        keepLatestSpecial(SPECIAL_PENDING,
                new SpecialEntry(poseStack.last().copy(), renderType, renderer, holderKey()), true);
    }

    /** Hand-list variant of {@link #capture}, drawn by {@link #finishHandAfterItem}. */
    public static void captureHand(
            PoseStack poseStack,
            ItemStack stack,
            List<Hull> outlineQuads,
            List<BakedQuad> itemQuads,
            int[] tintLayers,
            int light,
            int overlay,
            ItemStackRenderState.FoilType foilType
    ) {
        // Passing false makes even negative holders replace an earlier entry, so this list holds
        // one entry per key.
        keepLatest(HAND_PENDING, paperDoll(poseStack, stack, outlineQuads, itemQuads, tintLayers,
                light, overlay, foilType), false);
    }

    /** Hand-list variant of {@link #captureOutlineOnly}. */
    public static void captureHandOutlineOnly(PoseStack poseStack, ItemStack stack, List<Hull> outlineQuads) {
        keepLatest(HAND_PENDING, outlineOnly(poseStack, stack, outlineQuads), false);
    }

    /** Hand-list variant of {@link #captureSpecialItem}, replayed during {@link #finishHandAfterItem}. */
    public static void captureHandSpecialItem(PoseStack poseStack, RenderType renderType,
                                              SpecialItemRenderer renderer) {
        warm(renderType);
        keepLatestSpecial(HAND_SPECIAL_PENDING,
                new SpecialEntry(poseStack.last().copy(), renderType, renderer, holderKey()), false);
    }

    /** Prepares a render type ahead of drawing; failures are ignored, warming is best-effort. */
    private static void warm(RenderType renderType) {
        try {
            // Only the side effect of preparing matters; the returned value is discarded.
            renderType.prepare();
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Warms the item render type of every quad, and the glint render type as well when the item is
     * foiled.
     */
    private static void warmItem(List<BakedQuad> itemQuads,
                                 ItemStackRenderState.FoilType foilType) {
        // Nothing to prepare when there are no item quads, which also covers a null list.
        if (itemQuads == null || itemQuads.isEmpty()) {
            return;
        }
        // Glint types are prepared only when the foil type is present and not NONE, matching the
        // check drawItems uses.
        boolean foiled = foilType != null && foilType != ItemStackRenderState.FoilType.NONE;
        RenderType lastItem = null;
        RenderType lastGlint = null;
        for (BakedQuad quad : itemQuads) {
            RenderType itemType = quad.materialInfo().itemRenderType();
            // Comparing by reference skips only consecutive repeats. For example, types A, A, B, A
            // prepare A, then B, then A again.
            if (itemType != lastItem) {
                warm(itemType);
                lastItem = itemType;
            }
            if (!foiled) {
                continue;
            }
            RenderType glintType = quad.materialInfo().itemGlintRenderType();
            if (glintType != lastGlint) {
                warm(glintType);
                lastGlint = glintType;
            }
        }
    }

    private static Entry paperDoll(
            PoseStack poseStack, ItemStack stack, List<Hull> outlineQuads,
            List<BakedQuad> itemQuads, int[] tintLayers, int light, int overlay,
            ItemStackRenderState.FoilType foilType) {
        // Prepare every per-quad RenderType now, before drawItems needs them.
        warmItem(itemQuads, foilType);
        // Taken before scaling; this is the pose the item quads are redrawn with.
        PoseStack.Pose itemPose = poseStack.last().copy();
        // Push and pop leave the caller's stack as it was; only the copied scaled pose is kept.
        poseStack.pushPose();
        // The scale is one sixteenth, so hull coordinates in sixteenths map onto one unit of the
        // item pose.
        poseStack.scale(0.0625F, 0.0625F, 0.0625F);
        PoseStack.Pose outlinePose = poseStack.last().copy();
        poseStack.popPose();
        // The tint array is cloned, so later writes by the caller do not change the captured
        // colors; tintLayers must not be null here.
        return new Entry(outlinePose, outlineQuads, stack, itemPose, itemQuads, tintLayers.clone(),
                light, overlay, foilType, holderKey());
    }

    private static Entry outlineOnly(PoseStack poseStack, ItemStack stack, List<Hull> outlineQuads) {
        poseStack.pushPose();
        poseStack.scale(0.0625F, 0.0625F, 0.0625F);
        PoseStack.Pose outlinePose = poseStack.last().copy();
        poseStack.popPose();
        // No item quads, so drawItems skips this entry.
        return new Entry(outlinePose, outlineQuads, stack, null, null, null, 0, 0, null, holderKey());
    }

    /**
     * Without a shader pack, this hook draws the world lists. With one, it draws nothing and the
     * lists stay filled until drawPending runs.
     */
    public static void onAfterWeather(RenderPass renderPass) {
        if (!IrisCompat.isShaderPackInUse()) {
            drawPending(renderPass);
        }
    }

    /** Draws and drains PENDING and SPECIAL_PENDING into {@code renderPass}. */
    public static void drawPending(RenderPass renderPass) {
        // Passes no hand bias, so items are drawn exactly at their captured poses.
        drawList(renderPass, PENDING, SPECIAL_PENDING, false, false);
    }

    /**
     * Submits the item quads, scaled up around the item center by the outline thickness and tinted
     * with the outline color, as custom geometry one order below the item.
     */
    public static void submitHandShader(SubmitNodeCollector collector, PoseStack poseStack,
                                        ItemStack stack, List<Hull> outlineQuads, List<BakedQuad> itemQuads,
                                        int[] tintLayers, int light, int overlay,
                                        ItemStackRenderState.FoilType foilType) {
        // Without item quads there is nothing to enlarge, so nothing is submitted.
        if (itemQuads == null || itemQuads.isEmpty()) {
            return;
        }
        // The custom geometry goes to order -1 relative to the given collector.
        OrderedSubmitNodeCollector hull = collector.order(-1);
        float thickness = OutlineRenderer.thicknessPixels(stack);
        // The item spans 16 pixels and grows by thickness on each side. For example, thickness 1
        // gives 18/16 = 1.125.
        float scale = (16.0F + 2.0F * thickness) / 16.0F;
        int outlineColor = OutlineRenderer.outlineColorArgb(stack);
        // A fresh stack seeded with the caller's matrices, so the scaling below never touches the
        // caller's stack.
        PoseStack expanded = new PoseStack();
        expanded.last().pose().set(poseStack.last().pose());
        expanded.last().normal().set(poseStack.last().normal());
        // Scales about the item center (0.5, 0.5); baked quads are in block units. z keeps scale 1,
        // so the hull stays at the item's depth.
        expanded.translate(0.5, 0.5, 0.0);
        expanded.scale(scale, scale, 1.0f);
        expanded.translate(-0.5, -0.5, 0.0);
        // Quads are grouped by render type, with the map keeping first-seen order, so each type
        // gets one custom-geometry submit.
        Map<RenderType, List<BakedQuad>> quadsByType = new LinkedHashMap<>();
        for (BakedQuad quad : itemQuads) {
            quadsByType.computeIfAbsent(quad.materialInfo().itemRenderType(), unused -> new ArrayList<>()).add(quad);
        }
        for (Map.Entry<RenderType, List<BakedQuad>> group : quadsByType.entrySet()) {
            hull.submitCustomGeometry(
                    expanded,
                    group.getKey(),
                    (pose, item) -> {
                        QuadInstance quadInstance = new QuadInstance();
                        quadInstance.setLightCoords(15728880);
                        quadInstance.setOverlayCoords(overlay);
                        // Every quad takes the single outline color; tint layers are not applied
                        // to the hull.
                        quadInstance.setColor(outlineColor);
                        for (BakedQuad bakedQuad : group.getValue()) {
                            item.putBakedQuad(pose, bakedQuad, quadInstance);
                        }
                    }
            );
        }
    }

    /** Draws and drains the hand lists; during the hand translucent pass they are only cleared. */
    public static void finishHandAfterItem(RenderPass renderPass) {
        // During the hand translucent pass, the hand captures are discarded without being drawn.
        if (IrisCompat.isHandTranslucentPass()) {
            HAND_PENDING.clear();
            HAND_SPECIAL_PENDING.clear();
            return;
        }
        // Drains the hand lists with hand set and no bias.
        drawList(renderPass, HAND_PENDING, HAND_SPECIAL_PENDING, true, false);
    }

    /** Builds the emitted quads into a temporary vertex buffer and draws it with the render type. */
    private static void drawImmediate(RenderPass renderPass, RenderType renderType,
                                      VertexFormat format, Consumer<VertexConsumer> emitter) {
        // Starts with 4096 bytes; the try block releases the buffer after the draw or on an early
        // return.
        try (ByteBufferBuilder bytes = new ByteBufferBuilder(4096)) {
            BufferBuilder builder = new BufferBuilder(bytes, PrimitiveTopology.QUADS, format);
            emitter.accept(builder);
            MeshData built = builder.build();
            // A null build result means nothing was emitted, for example when every entry has an
            // empty hull list, and then no draw is made.
            if (built == null) {
                return;
            }
            try (built;
                 GpuBuffer vertices = RenderSystem.getDevice().createBuffer(
                         () -> "Custom glow immediate vertices", 40, built.vertexBuffer())) {
                // Indices come from the shared sequential buffer for the mesh's topology, sized to
                // the mesh's index count.
                RenderSystem.AutoStorageIndexBuffer sequential =
                        RenderSystem.getSequentialBuffer(built.drawState().primitiveTopology());
                int indexCount = built.drawState().indexCount();
                // Both offsets are zero because each mesh gets its own vertex buffer.
                StagedVertexBuffer.ExecuteInfo info = new StagedVertexBuffer.ExecuteInfo(
                        vertices,
                        sequential.getBuffer(indexCount),
                        sequential.type(),
                        0,
                        0,
                        indexCount,
                        built.drawState().primitiveTopology()
                );
                // The render type is prepared again right before the draw, whether or not it was
                // warmed at capture time.
                renderType.prepare().drawFromBuffer(info, renderPass);
            }
        }
    }

    /**
     * Draws the hulls, then the items and special items, and clears both lists. Under a shader pack
     * the hulls use the shader color type first and a depth-only pass after the items.
     */
    private static void drawList(RenderPass renderPass, List<Entry> entries,
                                 List<SpecialEntry> specials, boolean hand, boolean handBias) {
        // An early exit skips all buffer work when neither list holds anything.
        if (entries.isEmpty() && specials.isEmpty()) {
            return;
        }
        if (IrisCompat.isShaderPackInUse()) {
            // Under a shader pack, the same hull geometry is emitted twice: colored here, then
            // again after the items with the depth type.
            drawImmediate(renderPass, HullRenderTypes.shaderColor(false),
                    DefaultVertexFormat.POSITION_COLOR,
                    b -> {
                        for (Entry entry : entries) {
                            for (Hull q : entry.outlineQuads()) {
                                OutlineRenderer.boxShaderColor(b, entry.outlinePose(), entry.stack(), 1.0f, q);
                            }
                        }
                    });
            drawItems(renderPass, entries, handBias);
            drawSpecials(renderPass, specials, handBias);
            drawImmediate(renderPass, HullRenderTypes.depth(), DefaultVertexFormat.POSITION_COLOR,
                    b -> {
                        for (Entry entry : entries) {
                            for (Hull q : entry.outlineQuads()) {
                                OutlineRenderer.box(b, entry.outlinePose(), entry.stack(), 1.0f, q);
                            }
                        }
                    });
            // Cleared inside this branch because it returns early; both paths empty the lists, so
            // no capture survives a draw.
            entries.clear();
            specials.clear();
            return;
        }
        // Without a shader pack there is one hull pass, using the outline hull render type, before
        // the items.
        drawImmediate(renderPass, OutlineRenderer.hullRenderType(),
                DefaultVertexFormat.POSITION_COLOR,
                b -> {
                    for (Entry entry : entries) {
                        for (Hull q : entry.outlineQuads()) {
                            OutlineRenderer.box(b, entry.outlinePose(), entry.stack(), 1.0f, q);
                        }
                    }
                });
        drawItems(renderPass, entries, handBias);
        drawSpecials(renderPass, specials, handBias);
        entries.clear();
        specials.clear();
    }

    // Redraws each entry's item quads grouped by render type, plus the glint when foiled.
    private static void drawItems(RenderPass renderPass, List<Entry> entries, boolean handBias) {
        for (Entry entry : entries) {
            // Outline-only captures carry no item quads and are skipped here.
            if (entry.itemQuads() == null || entry.itemQuads().isEmpty()) {
                continue;
            }
            Map<RenderType, List<BakedQuad>> quadsByType = new LinkedHashMap<>();
            for (BakedQuad quad : entry.itemQuads()) {
                quadsByType.computeIfAbsent(quad.materialInfo().itemRenderType(),
                        unused -> new ArrayList<>()).add(quad);
            }
            // A copy, so the bias translation does not alter the stored pose.
            PoseStack.Pose itemPose = entry.itemPose().copy();
            if (handBias) {
                // Shifts by 0.002 along z after the pose's own transform is applied.
                itemPose.pose().translateLocal(0.0F, 0.0F, 0.002F);
            }
            for (Map.Entry<RenderType, List<BakedQuad>> group : quadsByType.entrySet()) {
                drawImmediate(renderPass, group.getKey(),
                        DefaultVertexFormat.ENTITY,
                        itemBuilder -> {
                            QuadInstance instance = new QuadInstance();
                            // This fixed light value is also used for the glint and in
                            // submitHandShader; the captured light field is not read here.
                            instance.setLightCoords(15728880);
                            instance.setOverlayCoords(entry.overlay());
                            for (BakedQuad bakedQuad : group.getValue()) {
                                int tintIndex = bakedQuad.materialInfo().tintIndex();
                                int[] tints = entry.tintLayers();
                                // The tint comes from the quad's index into the captured layers. A
                                // negative index, an index past the end, or a missing array gives
                                // opaque white; for example, index 1 with a one-element array
                                // gives 0xFFFFFFFF.
                                instance.setColor(tintIndex >= 0 && tints != null
                                        && tintIndex < tints.length ? tints[tintIndex] : 0xFFFFFFFF);
                                itemBuilder.putBakedQuad(itemPose, bakedQuad, instance);
                            }
                        });
            }

            // The glint is drawn only for a present, non-NONE foil type, after every item group of
            // the same entry.
            if (entry.foilType() != null && entry.foilType() != ItemStackRenderState.FoilType.NONE) {
                Map<RenderType, List<BakedQuad>> glintByType = new LinkedHashMap<>();
                for (BakedQuad quad : entry.itemQuads()) {
                    glintByType.computeIfAbsent(quad.materialInfo().itemGlintRenderType(),
                            unused -> new ArrayList<>()).add(quad);
                }
                for (Map.Entry<RenderType, List<BakedQuad>> glintGroup : glintByType.entrySet()) {
                    drawImmediate(renderPass, glintGroup.getKey(),
                            DefaultVertexFormat.ENTITY,
                            glintBuilder -> {
                                QuadInstance glintInst = new QuadInstance();
                                glintInst.setLightCoords(15728880);
                                glintInst.setOverlayCoords(entry.overlay());
                                // -1 is all bits set, the same opaque white used for untinted item
                                // quads.
                                glintInst.setColor(-1);
                                for (BakedQuad bakedQuad : glintGroup.getValue()) {
                                    glintBuilder.putBakedQuad(itemPose, bakedQuad, glintInst);
                                }
                            });
                }
            }
        }
    }

    // Replays each deferred special item with its captured pose; the bias applies like in drawItems.
    private static void drawSpecials(RenderPass renderPass, List<SpecialEntry> specials, boolean handBias) {
        for (SpecialEntry entry : specials) {
            // A fresh stack seeded with the captured matrices, so the renderer can push and pop
            // without changing the stored pose.
            PoseStack ps = new PoseStack();
            ps.last().pose().set(entry.pose().pose());
            ps.last().normal().set(entry.pose().normal());
            if (handBias) {
                ps.last().pose().translateLocal(0.0F, 0.0F, 0.002F);
            }
            // Each special item gets its own buffer and its own draw, in list order.
            drawImmediate(renderPass, entry.renderType(),
                    DefaultVertexFormat.ENTITY,
                    specialBuilder -> entry.renderer().render(ps, specialBuilder));
        }
    }
}
