/*
 * Wraps method_22976 in a hand phase. CurrentItem's hand flag is set at entry. At return, the hand
 * outlines deferred during the call are drawn and then the flag is cleared.
 */
package com.velleria.custom_glow_enchantment_outline.mixin;

import com.velleria.custom_glow_enchantment_outline.client.CurrentItem;
import com.velleria.custom_glow_enchantment_outline.client.OutlineDeferred;

import net.minecraft.class_759;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_759.class, priority = 500)
public abstract class ItemInHandRendererMixin {
    @Inject(method = "method_22976", at = @At("HEAD"))
    private void custom_glow_enchantment_outline$beginHandPhase(CallbackInfo ci) {
        CurrentItem.setHandPhase(true);
    }

    @Inject(method = "method_22976", at = @At("RETURN"))
    private void custom_glow_enchantment_outline$endHandPhase(CallbackInfo ci) {
        // Drawing comes before the flag is cleared, so the hand phase is still on while the
        // pending hand outlines are flushed.
        OutlineDeferred.drawHandPending();
        CurrentItem.setHandPhase(false);
    }
}
