/*
 * Builds four render types once, when the class loads, and hands out the same instances to every
 * caller. Each type wraps a pipeline that draws two-sided quads in the position-color vertex
 * format. The hull type blends translucently, depth-tests with less-or-equal, and leaves the depth
 * buffer unchanged. The depth type writes depth and no color. The hand and world color types copy
 * the hull settings under their own pipeline locations. A static block at the end passes the depth
 * pipeline and both shader color pipelines to IrisCompat.
 */
package com.velleria.custom_glow_enchantment_outline.client;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.renderpearl.api.vertex.VertexFormat;
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import net.minecraft.resources.Identifier;

/**
 * The render types used to draw outline hulls, all built on the engine's position-color
 * shader and vertex format.
 */
public final class HullRenderTypes {
    // Translucent color hull: depth-tested, but writes no depth.
    private static final RenderPipeline HULL_PIPELINE = RenderPipeline.builder(RenderPipelines.MATRICES_PROJECTION_SNIPPET)
            .withLocation(Identifier.fromNamespaceAndPath("custom_glow_enchantment_outline", "pipeline/hull"))
            .withVertexShader("core/position_color")
            .withFragmentShader("core/position_color")
            .withVertexFormat(DefaultVertexFormat.POSITION_COLOR, PrimitiveTopology.QUADS)
            .withBlend(BlendFunction.TRANSLUCENT)
            .withCull(false)
            .withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST)
            .withColorWrite(true)
            .withDepthWrite(false)
            .build();

    // Depth-only pass: writes depth without touching color.
    private static final RenderPipeline DEPTH_PIPELINE = RenderPipeline.builder(RenderPipelines.MATRICES_PROJECTION_SNIPPET)
            .withLocation(Identifier.fromNamespaceAndPath("custom_glow_enchantment_outline", "pipeline/hull_depth"))
            .withVertexShader("core/position_color")
            .withFragmentShader("core/position_color")
            .withVertexFormat(DefaultVertexFormat.POSITION_COLOR, PrimitiveTopology.QUADS)
            .withCull(false)
            .withColorWrite(false)
            .withDepthWrite(true)
            .build();

    // Separate color pipelines for hand and world, so each can be assigned its own shader-pack program.
    private static final RenderPipeline SHADER_HAND_COLOR_PIPELINE = shaderColorPipeline("shader_hand_color");
    /**
     * Both shader color pipelines come from one builder and differ only in location:
     * "shader_world_color" becomes pipeline/shader_world_color in this mod's namespace.
     */
    private static final RenderPipeline SHADER_WORLD_COLOR_PIPELINE = shaderColorPipeline("shader_world_color");

    /**
     * Reads no static fields, so the initializers above can call it before the class has finished
     * loading without seeing an unset value.
     */
    private static RenderPipeline shaderColorPipeline(String path) {
        // Uses the same settings as HULL_PIPELINE: translucent blend, no culling, less-or-equal
        // depth test, and color written with depth left untouched.
        return RenderPipeline.builder(RenderPipelines.MATRICES_PROJECTION_SNIPPET)
                .withLocation(Identifier.fromNamespaceAndPath("custom_glow_enchantment_outline", "pipeline/" + path))
                .withVertexShader("core/position_color")
                .withFragmentShader("core/position_color")
                .withVertexFormat(DefaultVertexFormat.POSITION_COLOR, PrimitiveTopology.QUADS)
                .withBlend(BlendFunction.TRANSLUCENT)
                .withCull(false)
                .withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST)
                .withColorWrite(true)
                .withDepthWrite(false)
                .build();
    }

    /**
     * Each render type wraps one pipeline under its own unique name and is built a single time at
     * class load.
     */
    private static final RenderType HULL_TYPE = RenderType.create(
            "custom_glow_enchantment_outline_hull",
            RenderSetup.builder(HULL_PIPELINE).createRenderSetup());

    private static final RenderType DEPTH_TYPE = RenderType.create(
            "custom_glow_enchantment_outline_depth",
            RenderSetup.builder(DEPTH_PIPELINE).createRenderSetup());

    private static final RenderType SHADER_HAND_COLOR_TYPE = RenderType.create(
            "custom_glow_enchantment_outline_shader_hand_color",
            RenderSetup.builder(SHADER_HAND_COLOR_PIPELINE).createRenderSetup());

    private static final RenderType SHADER_WORLD_COLOR_TYPE = RenderType.create(
            "custom_glow_enchantment_outline_shader_world_color",
            RenderSetup.builder(SHADER_WORLD_COLOR_PIPELINE).createRenderSetup());

    /**
     * The class is never instantiated; all access goes through the static accessors.
     */
    private HullRenderTypes() {}

    /**
     * Returns the shared translucent hull type, which does not write depth.
     */
    public static RenderType hull() {
        return HULL_TYPE;
    }

    /**
     * Returns the shared depth-only type, which writes depth but not color.
     */
    public static RenderType depth() {
        return DEPTH_TYPE;
    }

    /**
     * Passing true picks the hand type and false picks the world type, so each can receive its own
     * shader-pack program.
     */
    public static RenderType shaderColor(boolean hand) {
        return hand ? SHADER_HAND_COLOR_TYPE : SHADER_WORLD_COLOR_TYPE;
    }

    static {
        // Under a shader pack, let Iris draw these pipelines with its basic color program.
        IrisCompat.assignPipeline(SHADER_HAND_COLOR_PIPELINE, "BASIC_COLOR");
        // Static initializers run in textual order, so this block runs only after every pipeline
        // field above has been assigned; moving it above those fields would pass null.
        IrisCompat.assignPipeline(SHADER_WORLD_COLOR_PIPELINE, "BASIC_COLOR");
        IrisCompat.assignPipeline(DEPTH_PIPELINE, "BASIC_COLOR");
    }
}
