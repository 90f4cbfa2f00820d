/*
 * Hooks both ends of executeClassicTransparency with the frame's render pass. At the start it
 * draws OutlineDeferred's pending outlines, but only while IrisCompat reports a shader pack in
 * use. At return it always calls onAfterWeather. Without a shader pack, that return hook is the
 * only call made here.
 */
package com.velleria.custom_glow_enchantment_outline.mixin;

import com.mojang.renderpearl.api.commands.RenderPass;
import com.velleria.custom_glow_enchantment_outline.client.IrisCompat;
import com.velleria.custom_glow_enchantment_outline.client.OutlineDeferred;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.chunk.ChunkSectionsToRender;
import net.minecraft.client.renderer.feature.FeatureRenderDispatcher;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = LevelRenderer.class, priority = 500)
public abstract class LevelRendererMixin {
    @Inject(method = "executeClassicTransparency", at = @At("HEAD"))
    private void custom_glow_enchantment_outline$replayBeforeTranslucent(
            ChunkSectionsToRender chunkSectionsToRender,
            FeatureRenderDispatcher.PreparedFrame featureFrame,
            RenderPass renderPass,
            CallbackInfo ci
    ) {
        // Pending outlines are drawn before the translucent pass only when a shader pack is
        // active.
        if (IrisCompat.isShaderPackInUse()) {
            OutlineDeferred.drawPending(renderPass);
        }
    }

    @Inject(method = "executeClassicTransparency", at = @At("RETURN"))
    private void custom_glow_enchantment_outline$replayAfterWorld(
            ChunkSectionsToRender chunkSectionsToRender,
            FeatureRenderDispatcher.PreparedFrame featureFrame,
            RenderPass renderPass,
            CallbackInfo ci
    ) {
        OutlineDeferred.onAfterWeather(renderPass);
    }
}
