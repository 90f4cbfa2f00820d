/*
 * Runs OutlineDeferred.finishHandAfterItem with the frame's render pass once renderAllFeatures
 * returns, after the dispatcher has processed all of the frame's features.
 */
package com.velleria.custom_glow_enchantment_outline.mixin;

import com.mojang.renderpearl.api.commands.RenderPass;
import com.velleria.custom_glow_enchantment_outline.client.OutlineDeferred;

import net.minecraft.client.renderer.feature.FeatureRenderDispatcher;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(FeatureRenderDispatcher.class)
public abstract class FeatureRenderDispatcherMixin {
    @Inject(method = "renderAllFeatures", at = @At("RETURN"))
    private static void custom_glow_enchantment_outline$afterFeatureFlush(RenderPass renderPass, FeatureRenderDispatcher.PreparedFrame frame, CallbackInfo ci) {
        OutlineDeferred.finishHandAfterItem(renderPass);
    }
}
