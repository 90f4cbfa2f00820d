/*
 * At the head of method_72170, replays pending deferred outlines through
 * OutlineDeferred.drawPending. This happens only when the group argument is field_61023 and
 * IrisCompat reports a shader pack in use. For any other group, or with no shader pack, the method
 * runs untouched.
 */
package com.velleria.custom_glow_enchantment_outline.mixin;

import com.velleria.custom_glow_enchantment_outline.client.IrisCompat;
import com.velleria.custom_glow_enchantment_outline.client.OutlineDeferred;

import net.minecraft.class_11531;
import net.minecraft.class_11532;
import net.minecraft.class_12137;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_11532.class, priority = 500)
public abstract class ChunkSectionsToRenderMixin {
    @Inject(method = "method_72170", at = @At("HEAD"))
    private void custom_glow_enchantment_outline$replayBeforeTranslucent(
            class_11531 group, class_12137 blockAtlasSampler, CallbackInfo ci) {
        // Identity comparison on the group argument, so only the field_61023 call triggers the
        // replay.
        if (group != class_11531.field_61023) return;
        if (!IrisCompat.isShaderPackInUse()) return;
        OutlineDeferred.drawPending();
    }
}
