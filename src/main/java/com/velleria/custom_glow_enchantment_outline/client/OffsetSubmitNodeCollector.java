/*
 * Wraps another submit collector so that everything submitted through it lands at a shifted order
 * on that delegate. Each submit method asks the delegate for `order(offset)` at call time and
 * forwards its arguments unchanged. The exception is the render type taken by the model,
 * crumbling-overlay, block-model, shape-outline and custom-geometry submits, which first passes
 * through the mapper. Calling `order(n)` builds a new wrapper whose offset is the sum, over the
 * same delegate and mapper. Nested ordering therefore adds up into one `delegate.order` call
 * rather than stacking wrappers on ordered collectors.
 */
package com.velleria.custom_glow_enchantment_outline.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.OrderedSubmitNodeCollector;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.MovingBlockRenderState;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.gizmos.DrawableGizmoPrimitives;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.state.level.QuadParticleRenderState;
import net.minecraft.client.renderer.texture.UvMapping;
import net.minecraft.client.resources.model.geometry.ItemQuads;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Quaternionf;
import org.jspecify.annotations.Nullable;

/**
 * Forwards to {@code delegate.order(offset + order)}, shifting every submit node up by
 * {@code offset} sub-layers. Direct submits go to {@code delegate.order(offset)}; render types passed
 * through model, block, shape and custom-geometry submits are first mapped by {@code renderTypeMapper}.
 */
public final class OffsetSubmitNodeCollector implements SubmitNodeCollector {

    /**
     * The collector that every submit finally reaches; ordering is always requested from it
     * directly, never from another wrapper.
     */
    private final SubmitNodeCollector delegate;
    /**
     * Added to every order this wrapper produces; for example, offset 2 followed by order(3) sends
     * submits to delegate.order(5).
     */
    private final int offset;
    /**
     * Applied to each render type argument before forwarding; the two-argument constructor makes
     * it the identity.
     */
    private final UnaryOperator<RenderType> renderTypeMapper;

    public OffsetSubmitNodeCollector(SubmitNodeCollector delegate, int offset) {
        // Identity mapper, so render types pass through as given and only the order shift applies.
        this(delegate, offset, UnaryOperator.identity());
    }

    public OffsetSubmitNodeCollector(SubmitNodeCollector delegate,
                                     int offset,
                                     UnaryOperator<RenderType> renderTypeMapper) {
        this.delegate = delegate;
        this.offset = offset;
        this.renderTypeMapper = renderTypeMapper;
    }

    private OrderedSubmitNodeCollector base() {
        // Resolved again on every submit and never cached, so the wrapper itself keeps no
        // per-order state.
        return delegate.order(offset);
    }

    @Override
    public OrderedSubmitNodeCollector order(int order) {
        // Offsets add rather than nest. For example, a wrapper with offset 1 asked for order(-1)
        // yields offset 0 over the same delegate, and its submits go to delegate.order(0). The
        // mapper is carried along so that nested layers still remap render types.
        return new OffsetSubmitNodeCollector(delegate, offset + order, renderTypeMapper);
    }

    public void submitShadow(PoseStack poseStack, float radius, List<EntityRenderState.ShadowPiece> pieces) {
        base().submitShadow(poseStack, radius, pieces);
    }

    /**
     * The int parameter named offset shadows the field here; it is forwarded as the name tag's own
     * argument, not as the layer offset.
     */
    public void submitNameTag(PoseStack poseStack, @Nullable Vec3 attachment, int offset, Component name, boolean seeThrough, int lightCoords, CameraRenderState camera) {
        base().submitNameTag(poseStack, attachment, offset, name, seeThrough, lightCoords, camera);
    }

    public void submitText(
            PoseStack poseStack,
            float x,
            float y,
            FormattedCharSequence text,
            boolean shadow,
            Font.DisplayMode displayMode,
            int lightCoords,
            int color,
            int backgroundColor,
            int outlineColor
    ) {
        base().submitText(poseStack, x, y, text, shadow, displayMode, lightCoords, color, backgroundColor, outlineColor);
    }

    public void submitTextBackground(PoseStack poseStack, float x, float y, float width, float height, int lightCoords, Font.DisplayMode displayMode, int color) {
        base().submitTextBackground(poseStack, x, y, width, height, lightCoords, displayMode, color);
    }

    public void submitFlame(PoseStack poseStack, EntityRenderState state, Quaternionf rotation) {
        base().submitFlame(poseStack, state, rotation);
    }

    public void submitLeash(PoseStack poseStack, EntityRenderState.LeashState state) {
        base().submitLeash(poseStack, state);
    }

    public <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType, int lightCoords, int overlayCoords, int tintedColor, @Nullable UvMapping uvMapping, int outlineColor) {
        // Only the render type is replaced; the model, state, pose and colors are forwarded as
        // received.
        base().submitModel(model, state, poseStack, renderTypeMapper.apply(renderType), lightCoords, overlayCoords, tintedColor, uvMapping, outlineColor);
    }

    public <S> void submitCrumblingOverlay(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType, int lightCoords, int overlayCoords, int tintedColor, ModelFeatureRenderer.CrumblingOverlay overlay) {
        // The crumbling overlay's render type is remapped the same way as a plain model's.
        base().submitCrumblingOverlay(model, state, poseStack, renderTypeMapper.apply(renderType), lightCoords, overlayCoords, tintedColor, overlay);
    }

    public void submitMovingBlock(PoseStack poseStack, MovingBlockRenderState movingBlockRenderState, int outlineColor) {
        // Takes no render type parameter, so nothing can be remapped here; only the order shift
        // applies.
        base().submitMovingBlock(poseStack, movingBlockRenderState, outlineColor);
    }

    public void submitBlockModel(PoseStack poseStack, RenderType renderType, List<BlockStateModelPart> parts, int[] tintLayers, int lightCoords, int overlayCoords, int outlineColor) {
        // The block model's render type goes through the mapper, while the parts and tint layers
        // pass through untouched.
        base().submitBlockModel(poseStack, renderTypeMapper.apply(renderType), parts, tintLayers, lightCoords, overlayCoords, outlineColor);
    }

    public void submitBreakingBlockModel(PoseStack poseStack, List<BlockStateModelPart> parts, int progress, boolean shaded) {
        base().submitBreakingBlockModel(poseStack, parts, progress, shaded);
    }

    public void submitShapeOutline(PoseStack poseStack, VoxelShape shape, RenderType renderType, int color, float lineWidth, boolean onTop) {
        // The outline's render type is remapped, but its color, width and on-top flag are kept.
        base().submitShapeOutline(poseStack, shape, renderTypeMapper.apply(renderType), color, lineWidth, onTop);
    }

    public void submitItem(PoseStack poseStack, ItemDisplayContext displayContext, int lightCoords, int overlayCoords, int outlineColor, int[] tintLayers, ItemQuads item, ItemStackRenderState.FoilType foilType) {
        // Has no render type parameter, so item quads keep whatever render types they already
        // carry, even when the mapper is not the identity.
        base().submitItem(poseStack, displayContext, lightCoords, overlayCoords, outlineColor, tintLayers, item, foilType);
    }

    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, SubmitNodeCollector.CustomGeometryRenderer customGeometryRenderer) {
        // The mapped type is what the delegate receives, while the geometry callback is forwarded
        // as is.
        base().submitCustomGeometry(poseStack, renderTypeMapper.apply(renderType), customGeometryRenderer);
    }

    public void submitQuadParticleGroup(QuadParticleRenderState particles) {
        base().submitQuadParticleGroup(particles);
    }

    public void submitGizmoPrimitives(DrawableGizmoPrimitives.Group group, CameraRenderState camera, boolean onTop) {
        base().submitGizmoPrimitives(group, camera, onTop);
    }
}
