package com.velleria.custom_glow_enchantment_outline.client;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.class_10799;
import net.minecraft.class_12247;
import net.minecraft.class_1921;
import net.minecraft.class_290;
import net.minecraft.class_2960;

/**
 * The render types used to draw outline hulls, all built on the engine's position-color
 * shader and vertex format.
 */
public final class HullRenderTypes {
    // Translucent color hull: depth-tested, but writes no depth.
    private static final RenderPipeline HULL_PIPELINE = RenderPipeline.builder(class_10799.field_60125)
            .withLocation(class_2960.method_60655("custom_glow_enchantment_outline", "pipeline/hull"))
            .withVertexShader("core/position_color")
            .withFragmentShader("core/position_color")
            .withVertexFormat(class_290.field_1576, VertexFormat.class_5596.field_27382)
            .withBlend(BlendFunction.TRANSLUCENT)
            .withCull(false)
            .withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST)
            .withColorWrite(true)
            .withDepthWrite(false)
            .build();

    // Depth-only pass: writes depth without touching color.
    private static final RenderPipeline DEPTH_PIPELINE = RenderPipeline.builder(class_10799.field_60125)
            .withLocation(class_2960.method_60655("custom_glow_enchantment_outline", "pipeline/hull_depth"))
            .withVertexShader("core/position_color")
            .withFragmentShader("core/position_color")
            .withVertexFormat(class_290.field_1576, VertexFormat.class_5596.field_27382)
            .withCull(false)
            .withColorWrite(false)
            .withDepthWrite(true)
            .build();

    // Separate color pipelines for hand and world, so each can be assigned its own shader-pack program.
    private static final RenderPipeline SHADER_HAND_COLOR_PIPELINE = shaderColorPipeline("shader_hand_color");
    private static final RenderPipeline SHADER_WORLD_COLOR_PIPELINE = shaderColorPipeline("shader_world_color");

    /**
     * Same settings as HULL_PIPELINE, only under its own location, so Iris can map each one
     * separately.
     */
    private static RenderPipeline shaderColorPipeline(String path) {
        return RenderPipeline.builder(class_10799.field_60125)
                .withLocation(class_2960.method_60655("custom_glow_enchantment_outline", "pipeline/" + path))
                .withVertexShader("core/position_color")
                .withFragmentShader("core/position_color")
                .withVertexFormat(class_290.field_1576, VertexFormat.class_5596.field_27382)
                .withBlend(BlendFunction.TRANSLUCENT)
                .withCull(false)
                .withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST)
                .withColorWrite(true)
                .withDepthWrite(false)
                .build();
    }

    /**
     * Each render type wraps one pipeline under its own name.
     */
    private static final class_1921 HULL_TYPE = class_1921.method_75940(
            "custom_glow_enchantment_outline_hull",
            class_12247.method_75927(HULL_PIPELINE).method_75938());

    private static final class_1921 DEPTH_TYPE = class_1921.method_75940(
            "custom_glow_enchantment_outline_depth",
            class_12247.method_75927(DEPTH_PIPELINE).method_75938());

    private static final class_1921 SHADER_HAND_COLOR_TYPE = class_1921.method_75940(
            "custom_glow_enchantment_outline_shader_hand_color",
            class_12247.method_75927(SHADER_HAND_COLOR_PIPELINE).method_75938());

    private static final class_1921 SHADER_WORLD_COLOR_TYPE = class_1921.method_75940(
            "custom_glow_enchantment_outline_shader_world_color",
            class_12247.method_75927(SHADER_WORLD_COLOR_PIPELINE).method_75938());

    private HullRenderTypes() {}

    public static class_1921 hull() {
        return HULL_TYPE;
    }

    public static class_1921 depth() {
        return DEPTH_TYPE;
    }

    /**
     * true selects the hand pipeline, false the world one.
     */
    public static class_1921 shaderColor(boolean hand) {
        return hand ? SHADER_HAND_COLOR_TYPE : SHADER_WORLD_COLOR_TYPE;
    }

    static {
        // Under a shader pack, let Iris draw these pipelines with its basic color program.
        IrisCompat.assignPipeline(SHADER_HAND_COLOR_PIPELINE, "BASIC_COLOR");
        // This block sits below the pipeline fields on purpose: static initializers run in textual
        // order, so moved above them it would pass null pipelines.
        IrisCompat.assignPipeline(SHADER_WORLD_COLOR_PIPELINE, "BASIC_COLOR");
        // The depth pipeline is mapped as well, HULL_PIPELINE is not; false returns are ignored,
        // so without Iris these calls do nothing.
        IrisCompat.assignPipeline(DEPTH_PIPELINE, "BASIC_COLOR");
    }
}
