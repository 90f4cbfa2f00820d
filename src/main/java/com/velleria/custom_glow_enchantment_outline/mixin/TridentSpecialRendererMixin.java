package com.velleria.custom_glow_enchantment_outline.mixin;

import com.velleria.custom_glow_enchantment_outline.client.CurrentItem;
import com.velleria.custom_glow_enchantment_outline.client.IrisCompat;
import com.velleria.custom_glow_enchantment_outline.client.OutlineDeferred;
import com.velleria.custom_glow_enchantment_outline.client.OutlineRenderer;

import net.minecraft.client.renderer.special.TridentSpecialRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemStack;
import net.minecraft.client.renderer.rendertype.RenderType;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.object.projectile.TridentModel;
import net.minecraft.world.item.ItemDisplayContext;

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
@Mixin(TridentSpecialRenderer.class)
public abstract class TridentSpecialRendererMixin {

    @Shadow
    @Final
    private TridentModel model;

    @ModifyVariable(method = "submit", at = @At("HEAD"), ordinal = 0, argsOnly = true)
    private int custom_glow_enchantment_outline$fullbright(final int packedLight) {
        if (OutlineRenderer.shouldOutline(CurrentItem.stack(), CurrentItem.context())) {
            return 15728880;
        }

        return packedLight;
    }

    @Inject(method = "submit", at = @At("HEAD"))
    private void custom_glow_enchantment_outline$captureItem(
            final ItemDisplayContext displayContext,
            final PoseStack poseStack,
            final SubmitNodeCollector collector,
            final int packedLight,
            final int packedOverlay,
            final boolean hasFoil,
            final int outlineColor,
            final CallbackInfo ci
    ) {
        // En la fase de mano solo se captura aquí si hay un shader pack de Iris activo.
        final boolean shader = IrisCompat.isShaderPackInUse();

        // In the hand phase without an Iris shader pack, nothing is captured here and the method
        // runs unchanged.
        if (CurrentItem.handPhase() && !shader) return;

        final ItemStack stack = CurrentItem.stack();

        // The same outline test as the light override, so the capture only happens for items that
        // were also forced to full light.
        if (!OutlineRenderer.shouldOutline(stack, CurrentItem.context())) return;

        final TridentModel tridentModel = this.model;

        // The deferred pass draws with the render type the trident model gives for
        // TridentModel.TEXTURE.
        final RenderType renderType =
                tridentModel.renderType(TridentModel.TEXTURE);

        // The lambda runs later, at the deferred draw, using tridentModel and packedOverlay from
        // this call. It always draws at full light with 0xFFFFFFFF, whatever packedLight was.
        final OutlineDeferred.SpecialItemRenderer bodyRenderer = (matrices, buffer) -> {
            // Voltea Y y Z antes de dibujar el modelo a plena luz.
            matrices.scale(1.0F, -1.0F, -1.0F);
            tridentModel.root().render(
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
