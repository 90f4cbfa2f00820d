/*
 * At the start of ItemTransform.apply, records that transform's scale in DisplayScale. This
 * happens before the transform changes the pose, so code running after the apply call can read the
 * display scale that was used.
 */
package com.velleria.custom_glow_enchantment_outline.mixin;

import com.velleria.custom_glow_enchantment_outline.client.DisplayScale;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.block.model.ItemTransform;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ItemTransform.class)
public abstract class ItemTransformMixin {
    @Inject(method = "apply", at = @At("HEAD"))
    private void custom_glow_enchantment_outline$captureScale(
            boolean leftHand,
            PoseStack.Pose pose,
            CallbackInfo ci
    ) {
        // The double cast through Object lets the mixin class refer to the target ItemTransform
        // instance it is merged into.
        DisplayScale.set(((ItemTransform) (Object) this).scale());
    }
}
