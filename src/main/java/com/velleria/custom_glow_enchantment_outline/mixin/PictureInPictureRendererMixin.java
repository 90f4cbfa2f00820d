/*
 * Surrounds prepare with GuiPreview.push and GuiPreview.pop, so code running while a
 * picture-in-picture GUI element is prepared can see that state. The pop at return balances each
 * push.
 */
package com.velleria.custom_glow_enchantment_outline.mixin;

import com.velleria.custom_glow_enchantment_outline.client.GuiPreview;

import net.minecraft.client.gui.render.pip.PictureInPictureRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PictureInPictureRenderer.class)
public abstract class PictureInPictureRendererMixin {
    @Inject(method = "prepare", at = @At("HEAD"))
    private void custom_glow_enchantment_outline$beginPreview(CallbackInfo ci) {
        GuiPreview.push();
    }

    @Inject(method = "prepare", at = @At("RETURN"))
    private void custom_glow_enchantment_outline$endPreview(CallbackInfo ci) {
        GuiPreview.pop();
    }
}
