package com.velleria.custom_glow_enchantment_outline.mixin;

import com.velleria.custom_glow_enchantment_outline.client.CurrentItem;
import com.velleria.custom_glow_enchantment_outline.client.Hull;
import com.velleria.custom_glow_enchantment_outline.client.IrisCompat;
import com.velleria.custom_glow_enchantment_outline.client.OutlineDeferred;
import com.velleria.custom_glow_enchantment_outline.client.OutlineRenderer;

import java.util.List;

import net.minecraft.class_10444;
import net.minecraft.class_11659;
import net.minecraft.class_1799;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_10444.class_10446.class)
public abstract class LayerRenderStateMixin {
    private static final String SPECIAL_SUBMIT =
            "Lnet/minecraft/client/renderer/special/SpecialModelRenderer;submit(Ljava/lang/Object;Lnet/minecraft/world/item/ItemDisplayContext;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;IIZI)V";

    /**
     * Runs just after the special model's submit call, so the outline is queued after the model
     * itself.
     */
    @Inject(
            method = "method_65614",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_10515;method_65694(Ljava/lang/Object;Lnet/minecraft/class_811;Lnet/minecraft/class_4587;Lnet/minecraft/class_11659;IIZI)V",
                    shift = At.Shift.AFTER
            )
    )
    private void custom_glow_enchantment_outline$specialOutline(
            class_4587 poseStack,
            class_11659 nodeCollector,
            int packedLight,
            int packedOverlay,
            int outlineColor,
            CallbackInfo ci
    ) {
        class_1799 stack = CurrentItem.stack();
        // Nothing is done for items that should not be outlined, or whose special outline has no
        // quads.
        if (!OutlineRenderer.shouldOutline(stack, CurrentItem.context())) return;
        List<Hull> quads = OutlineRenderer.specialOutlineQuads(stack);
        if (quads.isEmpty()) return;

        // The push/pop pair keeps the axis flip from leaking into later layers.
        poseStack.method_22903();
        // Flips Y and Z, the same flip the shield's deferred renderer applies.
        poseStack.method_22905(1f, -1f, -1f);
        if (CurrentItem.handPhase()) {
            // In the hand phase without a shader pack, the outline is submitted directly. With a
            // pack, it is deferred until the hand pass ends.
            if (IrisCompat.isShaderPackInUse()) {
                OutlineDeferred.captureHandOutlineOnly(poseStack, stack, quads);
            } else {
                OutlineRenderer.submitOutline(nodeCollector.method_73529(-1), poseStack, stack, quads);
            }
        } else {
            // Outside the hand phase the outline is always deferred. With a shader pack it is
            // replayed from ChunkSectionsToRenderMixin.
            OutlineDeferred.captureOutlineOnly(poseStack, stack, quads);
        }
        poseStack.method_22909();
    }
}
