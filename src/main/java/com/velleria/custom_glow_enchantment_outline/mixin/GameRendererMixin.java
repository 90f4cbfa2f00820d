package com.velleria.custom_glow_enchantment_outline.mixin;

import com.velleria.custom_glow_enchantment_outline.client.IrisCompat;
import com.velleria.custom_glow_enchantment_outline.client.OutlineLatePass;

import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_757.class)
public abstract class GameRendererMixin {
    /**
     * When a shader pack is in use and hand outlines are queued for this frame,
     * stamp their depth before the hand renders.
     */
    @Inject(method = "method_22709", at = @At("HEAD"))
    private void custom_glow_enchantment_outline$stampHandDepth(CallbackInfo ci) {
        // Runs every frame; bailing out when either check fails leaves rendering without a shader
        // pack, or without queued outlines, unchanged.
        if (!IrisCompat.isShaderPackInUse() || !OutlineLatePass.hasPendingHandOutlines()) {
            return;
        }

        // Injected at HEAD, so this always runs before the method's own work.
        OutlineLatePass.stampHandDepthNow();
    }
}
