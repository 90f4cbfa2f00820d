/*
 * Sets the hand-phase flag in CurrentItem to true when submitHandsWithItems starts and back to
 * false when it returns. Item submissions in between can then ask CurrentItem.handPhase() and use
 * the hand capture path of OutlineDeferred.
 */
package com.velleria.custom_glow_enchantment_outline.mixin;

import com.velleria.custom_glow_enchantment_outline.client.CurrentItem;

import net.minecraft.client.renderer.FirstPersonHandsAndItemsRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = FirstPersonHandsAndItemsRenderer.class, priority = 500)
public abstract class FirstPersonHandsAndItemsRendererMixin {
    @Inject(method = "submitHandsWithItems", at = @At("HEAD"))
    private void custom_glow_enchantment_outline$beginHandPhase(CallbackInfo ci) {
        CurrentItem.setHandPhase(true);
    }

    @Inject(method = "submitHandsWithItems", at = @At("RETURN"))
    private void custom_glow_enchantment_outline$endHandPhase(CallbackInfo ci) {
        // Only a normal return clears the flag; if the method throws, it stays true.
        CurrentItem.setHandPhase(false);
    }
}
