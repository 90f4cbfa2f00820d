package com.velleria.custom_glow_enchantment_outline.mixin;

import com.velleria.custom_glow_enchantment_outline.client.DisplayScale;

import net.minecraft.class_4587;
import net.minecraft.class_804;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_804.class)
public abstract class ItemTransformMixin {
    @Inject(method = "method_23075", at = @At("HEAD"))
    private void custom_glow_enchantment_outline$captureScale(
            boolean leftHand,
            class_4587.class_4665 pose,
            CallbackInfo ci
    ) {
        // Captured at HEAD, before this transform is applied to the pose.
        DisplayScale.set(((class_804) (Object) this).comp_3749());
    }
}
