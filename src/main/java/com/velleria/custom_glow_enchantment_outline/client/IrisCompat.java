package com.velleria.custom_glow_enchantment_outline.client;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import java.lang.reflect.Method;

/**
 * Optional Iris integration via reflection, so the mod neither depends on nor links against
 * any shader-pack library and loads cleanly when none is installed (every accessor degrades to a
 * safe default).
 */
public final class IrisCompat {
    // Iris's public API singleton and its state accessors; all null when Iris is absent.
    private static final Object API;
    private static final Method IS_RENDERING_SHADOW_PASS;
    private static final Method IS_SHADER_PACK_IN_USE;

    // Iris's hand renderer instance and its state accessors; all null when Iris is absent.
    private static final Object HAND_RENDERER;
    private static final Method HAND_IS_ACTIVE;
    private static final Method HAND_IS_RENDERING_SOLID;

    static {
        // Locals let each field be assigned exactly once after the try. A failure partway can
        // leave API set while a later method stays null, which is why invokeBool checks both.
        Object api = null;
        Method shadowPass = null;
        Method shaderPackInUse = null;
        try {
            Class<?> irisApi = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
            // getInstance is static, so invoke takes a null receiver.
            api = irisApi.getMethod("getInstance").invoke(null);
            shadowPass = irisApi.getMethod("isRenderingShadowPass");
            shaderPackInUse = irisApi.getMethod("isShaderPackInUse");
        } catch (Throwable absent) {
        }
        // Throwable is caught rather than Exception so that linkage errors from a missing or
        // mismatched Iris also fall back to the null defaults.
        API = api;
        IS_RENDERING_SHADOW_PASS = shadowPass;
        IS_SHADER_PACK_IN_USE = shaderPackInUse;

        Object handRenderer = null;
        Method handIsActive = null;
        Method handIsRenderingSolid = null;
        try {
            Class<?> handRendererClass = Class.forName("net.irisshaders.iris.pathways.HandRenderer");
            // INSTANCE is a static field, read with a null receiver.
            handRenderer = handRendererClass.getField("INSTANCE").get(null);
            handIsActive = handRendererClass.getMethod("isActive");
            handIsRenderingSolid = handRendererClass.getMethod("isRenderingSolid");
        } catch (Throwable absent) {
        }
        HAND_RENDERER = handRenderer;
        HAND_IS_ACTIVE = handIsActive;
        HAND_IS_RENDERING_SOLID = handIsRenderingSolid;
    }

    private IrisCompat() {}

    /** True while Iris is rendering its shadow pass (and only when Iris's API is present). */
    public static boolean isShadowPass() {
        return invokeBool(IS_RENDERING_SHADOW_PASS);
    }

    /** True while a shader pack is enabled (and only when Iris's API is present). */
    public static boolean isShaderPackInUse() {
        return invokeBool(IS_SHADER_PACK_IN_USE);
    }

    /**
     * True while Iris's hand renderer is active and not rendering its solid part, i.e. during the
     * translucent hand pass. False when Iris is absent or the call fails.
     */
    public static boolean isHandTranslucentPass() {
        // If any piece failed to resolve, the pass cannot be detected and is reported as not
        // active.
        if (HAND_RENDERER == null || HAND_IS_ACTIVE == null || HAND_IS_RENDERING_SOLID == null) return false;
        try {
            // Two separate reflective calls; a throw or a non-boolean result from either yields
            // false.
            return (boolean) HAND_IS_ACTIVE.invoke(HAND_RENDERER)
                    && !(boolean) HAND_IS_RENDERING_SOLID.invoke(HAND_RENDERER);
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Binds {@code pipeline} to the Iris {@code ShaderKey} named {@code shaderKeyName} through
     * {@code IrisPipelines.assignPipeline}, resolved reflectively. Returns true on success; false
     * when Iris is absent or its API differs.
     */
    public static boolean assignPipeline(RenderPipeline pipeline, String shaderKeyName) {
        try {
            // Resolved on every call rather than once in the static block, so each call repeats
            // the reflective lookup.
            Class<?> irisPipelines = Class.forName("net.irisshaders.iris.pipeline.IrisPipelines");
            // asSubclass lets Enum.valueOf accept the reflectively loaded class. An unknown
            // shaderKeyName throws and returns false.
            Class<? extends Enum> shaderKeyClass = Class.forName("net.irisshaders.iris.pipeline.programs.ShaderKey")
                    .asSubclass(Enum.class);
            Object shaderKey = Enum.valueOf(shaderKeyClass, shaderKeyName);
            // Looked up by exact parameter types, so a changed signature throws and returns false.
            irisPipelines.getMethod("assignPipeline", RenderPipeline.class, shaderKeyClass)
                    .invoke(null, pipeline, shaderKey);
            return true;
        } catch (Throwable absentOrIncompatible) {
            return false;
        }
    }

    private static boolean invokeBool(Method method) {
        if (API == null || method == null) return false;
        try {
            // Unboxing cast; a ClassCastException from a non-Boolean result is caught and yields
            // false.
            return (boolean) method.invoke(API);
        } catch (Throwable absent) {
            return false;
        }
    }
}
