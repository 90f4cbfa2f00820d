// Stand-in for Minecraft's OrderedSubmitNodeCollector: what can be submitted for drawing within one order.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.Model;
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

public interface OrderedSubmitNodeCollector {
    void submitShadow(PoseStack poseStack, float radius, List<EntityRenderState.ShadowPiece> pieces);

    void submitNameTag(PoseStack poseStack, Vec3 attachment, int offset, Component name, boolean seeThrough,
                       int lightCoords, CameraRenderState camera);

    void submitText(PoseStack poseStack, float x, float y, FormattedCharSequence text, boolean shadow,
                    Font.DisplayMode displayMode, int lightCoords, int color, int backgroundColor, int outlineColor);

    void submitTextBackground(PoseStack poseStack, float x, float y, float width, float height, int lightCoords,
                              Font.DisplayMode displayMode, int color);

    void submitFlame(PoseStack poseStack, EntityRenderState state, Quaternionf rotation);

    void submitLeash(PoseStack poseStack, EntityRenderState.LeashState state);

    <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType, int lightCoords,
                         int overlayCoords, int tintedColor, UvMapping uvMapping, int outlineColor);

    <S> void submitCrumblingOverlay(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType,
                                    int lightCoords, int overlayCoords, int tintedColor,
                                    ModelFeatureRenderer.CrumblingOverlay overlay);

    void submitMovingBlock(PoseStack poseStack, MovingBlockRenderState movingBlockRenderState, int outlineColor);

    void submitBlockModel(PoseStack poseStack, RenderType renderType, List<BlockStateModelPart> parts, int[] tintLayers,
                          int lightCoords, int overlayCoords, int outlineColor);

    void submitBreakingBlockModel(PoseStack poseStack, List<BlockStateModelPart> parts, int progress, boolean shaded);

    void submitShapeOutline(PoseStack poseStack, VoxelShape shape, RenderType renderType, int color, float lineWidth,
                            boolean onTop);

    void submitItem(PoseStack poseStack, ItemDisplayContext displayContext, int lightCoords, int overlayCoords,
                    int outlineColor, int[] tintLayers, ItemQuads item, ItemStackRenderState.FoilType foilType);

    void submitCustomGeometry(PoseStack poseStack, RenderType renderType,
                              SubmitNodeCollector.CustomGeometryRenderer customGeometryRenderer);

    void submitQuadParticleGroup(QuadParticleRenderState particles);

    void submitGizmoPrimitives(DrawableGizmoPrimitives.Group group, CameraRenderState camera, boolean onTop);
}
