/*
 * Adds an outline right after a layer's special model renderer submits. If OutlineRenderer
 * approves the current stack and display context and special outline quads exist, the quads are
 * flipped into the model's space. In the hand phase they are either deferred for the hand flush
 * when a shader pack is in use, or submitted straight away. Outside the hand phase they are always
 * captured for later replay.
 */
package com.velleria.custom_glow_enchantment_outline.mixin;

import com.velleria.custom_glow_enchantment_outline.client.CurrentItem;
import com.velleria.custom_glow_enchantment_outline.client.Hull;
import com.velleria.custom_glow_enchantment_outline.client.IrisCompat;
import com.velleria.custom_glow_enchantment_outline.client.OutlineDeferred;
import com.velleria.custom_glow_enchantment_outline.client.OutlineRenderer;

import java.util.List;

import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemStack;
import com.mojang.blaze3d.vertex.PoseStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ItemStackRenderState.LayerRenderState.class)
public abstract class LayerRenderStateMixin {
    /**
     * The full descriptor must match SpecialModelRenderer.submit exactly; if its parameters
     * differ, the injection finds no target.
     */
    private static final String SPECIAL_SUBMIT =
            "Lnet/minecraft/client/renderer/special/SpecialModelRenderer;submit(Ljava/lang/Object;Lnet/minecraft/world/item/ItemDisplayContext;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;IIZI)V";

    /**
     * Shift AFTER places the outline after the special model's own submit call within submit.
     */
    @Inject(
            method = "submit",
            at = @At(
                    value = "INVOKE",
                    target = SPECIAL_SUBMIT,
                    shift = At.Shift.AFTER
            )
    )
    private void custom_glow_enchantment_outline$specialOutline(
            PoseStack poseStack,
            SubmitNodeCollector nodeCollector,
            int packedLight,
            int packedOverlay,
            int outlineColor,
            CallbackInfo ci
    ) {
        ItemStack stack = CurrentItem.stack();
        // Stack and display context come from CurrentItem, not from this layer.
        if (!OutlineRenderer.shouldOutline(stack, CurrentItem.context())) return;
        List<Hull> quads = OutlineRenderer.specialOutlineQuads(stack);
        // Nothing is pushed on the pose stack when there are no quads, so the early return needs
        // no pop.
        if (quads.isEmpty()) return;

        poseStack.pushPose();
        // Negates Y and Z. For example, a point (1, 2, 3) becomes (1, -2, -3); X is unchanged.
        poseStack.scale(1f, -1f, -1f);
        if (CurrentItem.handPhase()) {
            if (IrisCompat.isShaderPackInUse()) {
                OutlineDeferred.captureHandOutlineOnly(poseStack, stack, quads);
            } else {
                // Without a shader pack the hand outline goes straight to the collector at order
                // -1 instead of being deferred.
                OutlineRenderer.submitOutline(nodeCollector.order(-1), poseStack, stack, quads);
            }
        } else {
            // Outside the hand phase the outline is always deferred. With a shader pack it is
            // replayed from LevelRendererMixin.
            OutlineDeferred.captureOutlineOnly(poseStack, stack, quads);
        }
        // Pops the pose pushed above on every path past the quads check, so the flip does not leak
        // into later submits.
        poseStack.popPose();
    }
}
