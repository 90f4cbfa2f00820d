// Stand-in for Minecraft's SubmitNodeCollection: records what is submitted at one order, and renders it in order.
package net.minecraft.client.renderer;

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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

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
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.geometry.ItemQuads;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Quaternionf;

/** Items, custom geometry and models are kept and drawn; the kinds of node the held items never submit are dropped. */
public class SubmitNodeCollection implements OrderedSubmitNodeCollector {
    private final List<Consumer<RenderPass>> nodes = new ArrayList<>();

    /** Prints `item <step> <id> <context> light=<packed> quads=<n> foil=<type>`, then draws its quads (and glint). */
    @Override
    public void submitItem(PoseStack poseStack, ItemDisplayContext displayContext, int lightCoords, int overlayCoords,
                           int outlineColor, int[] tintLayers, ItemQuads item, ItemStackRenderState.FoilType foilType) {
        // outlineColor is not used here, and every foil type other than NONE draws the same glint
        // quads; the game also draws an outline for a non-zero colour and gives the special foil
        // its own glint.
        PoseStack.Pose pose = poseStack.last().copy();
        nodes.add(pass -> {
            System.out.println("item " + GameRenderer.step() + " " + item.name() + " "
                    + displayContext.name().toLowerCase(Locale.ROOT) + " light=" + lightCoords + " quads="
                    + item.all().size() + " foil=" + foilType.name().toLowerCase(Locale.ROOT));
            Map<RenderType, List<BakedQuad>> byType = new LinkedHashMap<>();
            Map<RenderType, List<BakedQuad>> byGlint = new LinkedHashMap<>();
            for (BakedQuad quad : item.all()) {
                byType.computeIfAbsent(quad.materialInfo().itemRenderType(), k -> new ArrayList<>()).add(quad);
                byGlint.computeIfAbsent(quad.materialInfo().itemGlintRenderType(), k -> new ArrayList<>()).add(quad);
            }
            QuadInstance instance = new QuadInstance();
            instance.setLightCoords(lightCoords);
            instance.setOverlayCoords(overlayCoords);
            byType.forEach((type, quads) -> draw(pass, type, c -> {
                for (BakedQuad quad : quads) {
                    int tint = quad.materialInfo().tintIndex();
                    instance.setColor(tint >= 0 && tint < tintLayers.length ? tintLayers[tint] : -1);
                    c.putBakedQuad(pose, quad, instance);
                }
            }));
            if (foilType != ItemStackRenderState.FoilType.NONE) {
                instance.setColor(-1);
                byGlint.forEach((type, quads) -> draw(pass, type, c -> quads.forEach(q -> c.putBakedQuad(pose, q, instance))));
            }
        });
    }

    @Override
    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType,
                                     SubmitNodeCollector.CustomGeometryRenderer renderer) {
        PoseStack.Pose pose = poseStack.last().copy();
        nodes.add(pass -> draw(pass, renderType, c -> renderer.render(pose, c)));
    }

    @Override
    public <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType,
                                int lightCoords, int overlayCoords, int tintedColor, UvMapping uvMapping,
                                int outlineColor) {
        PoseStack copy = new PoseStack();
        copy.last().pose().set(poseStack.last().pose());
        copy.last().normal().set(poseStack.last().normal());
        // The state, uvMapping and outlineColor arguments are not used here, so the model gets no
        // animation setup from the state and no outline; the game's model feature renderer applies
        // the state to the model before drawing it.
        nodes.add(pass -> draw(pass, renderType, c -> model.root().render(copy, c, lightCoords, overlayCoords, tintedColor)));
    }

    /** Draws every node in submission order, then forgets them. */
    public void render(RenderPass pass) {
        List<Consumer<RenderPass>> now = new ArrayList<>(nodes);
        nodes.clear();
        now.forEach(node -> node.accept(pass));
    }

    /** Builds what {@code emitter} writes and draws it with the render type, as the game's feature renderers do. */
    private static void draw(RenderPass pass, RenderType type, Consumer<VertexConsumer> emitter) {
        try (ByteBufferBuilder bytes = new ByteBufferBuilder(1024)) {
            BufferBuilder builder = new BufferBuilder(bytes, PrimitiveTopology.QUADS, DefaultVertexFormat.ENTITY);
            emitter.accept(builder);
            MeshData mesh = builder.build();
            if (mesh == null) {
                return;
            }
            try (mesh; GpuBuffer vertices = RenderSystem.getDevice().createBuffer(type::name, 40, mesh.vertexBuffer())) {
                RenderSystem.AutoStorageIndexBuffer indices = RenderSystem.getSequentialBuffer(PrimitiveTopology.QUADS);
                int count = mesh.drawState().indexCount();
                type.prepare().drawFromBuffer(new StagedVertexBuffer.ExecuteInfo(vertices, indices.getBuffer(count),
                        indices.type(), 0, 0, count, PrimitiveTopology.QUADS), pass);
            }
        }
    }

    @Override
    public void submitShadow(PoseStack poseStack, float radius, List<EntityRenderState.ShadowPiece> pieces) {
    }

    @Override
    public void submitNameTag(PoseStack poseStack, Vec3 attachment, int offset, Component name, boolean seeThrough,
                              int lightCoords, CameraRenderState camera) {
    }

    @Override
    public void submitText(PoseStack poseStack, float x, float y, FormattedCharSequence text, boolean shadow,
                           Font.DisplayMode displayMode, int lightCoords, int color, int backgroundColor,
                           int outlineColor) {
    }

    @Override
    public void submitTextBackground(PoseStack poseStack, float x, float y, float width, float height, int lightCoords,
                                     Font.DisplayMode displayMode, int color) {
    }

    @Override
    public void submitFlame(PoseStack poseStack, EntityRenderState state, Quaternionf rotation) {
    }

    @Override
    public void submitLeash(PoseStack poseStack, EntityRenderState.LeashState state) {
    }

    @Override
    public <S> void submitCrumblingOverlay(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType,
                                           int lightCoords, int overlayCoords, int tintedColor,
                                           ModelFeatureRenderer.CrumblingOverlay overlay) {
    }

    @Override
    public void submitMovingBlock(PoseStack poseStack, MovingBlockRenderState state, int outlineColor) {
    }

    @Override
    public void submitBlockModel(PoseStack poseStack, RenderType renderType, List<BlockStateModelPart> parts,
                                 int[] tintLayers, int lightCoords, int overlayCoords, int outlineColor) {
    }

    @Override
    public void submitBreakingBlockModel(PoseStack poseStack, List<BlockStateModelPart> parts, int progress,
                                         boolean shaded) {
    }

    @Override
    public void submitShapeOutline(PoseStack poseStack, VoxelShape shape, RenderType renderType, int color,
                                   float lineWidth, boolean onTop) {
    }

    @Override
    public void submitQuadParticleGroup(QuadParticleRenderState particles) {
    }

    @Override
    public void submitGizmoPrimitives(DrawableGizmoPrimitives.Group group, CameraRenderState camera, boolean onTop) {
    }
}
