package com.velleria.custom_glow_enchantment_outline.mixin;

import com.velleria.custom_glow_enchantment_outline.client.CurrentItem;
import com.velleria.custom_glow_enchantment_outline.client.IrisCompat;
import com.velleria.custom_glow_enchantment_outline.client.OutlineDeferred;
import com.velleria.custom_glow_enchantment_outline.client.OutlineRenderer;

import net.minecraft.class_10518;
import net.minecraft.class_11659;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_4587;
import net.minecraft.class_613;
import net.minecraft.class_811;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Para el tridente, que se dibuja con su propio renderer especial y no pasa por
 * {@link SubmitNodeCollectionMixin}: fuerza luz plena y captura el modelo del tridente
 * para el contorno diferido.
 */
@Mixin(class_10518.class)
public abstract class TridentSpecialRendererMixin {

    @Shadow
    @Final
    private class_613 field_55456;

    @ModifyVariable(method = "method_65699", at = @At("HEAD"), ordinal = 0, argsOnly = true)
    private int custom_glow_enchantment_outline$fullbright(final int packedLight) {
        if (OutlineRenderer.shouldOutline(CurrentItem.stack(), CurrentItem.context())) {
            return 15728880;
        }

        return packedLight;
    }

    @Inject(method = "method_65699", at = @At("HEAD"))
    private void custom_glow_enchantment_outline$captureItem(
            final class_811 displayContext,
            final class_4587 poseStack,
            final class_11659 collector,
            final int packedLight,
            final int packedOverlay,
            final boolean flag,
            final int outlineColor,
            final CallbackInfo ci
    ) {
        // En la fase de mano solo se captura aquí si hay un shader pack de Iris activo.
        final boolean shader = IrisCompat.isShaderPackInUse();

        // In the hand phase without an Iris shader pack, nothing is captured here and the method
        // runs unchanged.
        if (CurrentItem.handPhase() && !shader) return;

        final class_1799 stack = CurrentItem.stack();

        // The same outline test as the light override, so the capture only happens for items that
        // were also forced to full light.
        if (!OutlineRenderer.shouldOutline(stack, CurrentItem.context())) return;

        final class_613 tridentModel = this.field_55456;

        // The deferred pass draws with the render type the trident model gives for
        // class_613.field_3592.
        final class_1921 renderType =
                tridentModel.method_23500(class_613.field_3592);

        // The lambda runs later, at the deferred draw, using tridentModel and packedOverlay from
        // this call. It always draws at full light with 0xFFFFFFFF, whatever packedLight was.
        final OutlineDeferred.SpecialItemRenderer bodyRenderer = (matrices, buffer) -> {
            // Voltea Y y Z antes de dibujar el modelo a plena luz.
            matrices.method_22905(1.0F, -1.0F, -1.0F);
            tridentModel.method_63512().method_22699(
                    matrices,
                    buffer,
                    15728880,
                    packedOverlay,
                    0xFFFFFFFF
            );
        };

        // Hand-phase captures go to their own queue, as in SubmitNodeCollectionMixin.
        if (CurrentItem.handPhase()) {
            OutlineDeferred.captureHandSpecialItem(poseStack, renderType, bodyRenderer);
        } else {
            OutlineDeferred.captureSpecialItem(poseStack, renderType, bodyRenderer);
        }
    }
}
