/*
 * Handles item submissions whose CurrentItem stack should be outlined. The light is forced to
 * full-bright, and outline hulls are built from the item's quads: from the sprite silhouette for
 * flat models, from ModelOutline otherwise. The hulls go to OutlineDeferred together with the
 * quads, tint layers, light, overlay and foil type. Hull width is the stack's pixel thickness
 * times the display-context factor. As with shields, hand-phase captures with a shader pack cancel
 * the normal draw, and during a hand replay both hooks leave the submission alone.
 */
package com.velleria.custom_glow_enchantment_outline.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.velleria.custom_glow_enchantment_outline.client.CurrentItem;
import com.velleria.custom_glow_enchantment_outline.client.DisplayScale;
import com.velleria.custom_glow_enchantment_outline.client.HandReplay;
import com.velleria.custom_glow_enchantment_outline.client.Hull;
import com.velleria.custom_glow_enchantment_outline.client.IrisCompat;
import com.velleria.custom_glow_enchantment_outline.client.ModelOutline;
import com.velleria.custom_glow_enchantment_outline.client.OutlineDeferred;
import com.velleria.custom_glow_enchantment_outline.client.OutlineRenderer;
import com.velleria.custom_glow_enchantment_outline.client.OutlineSilhouette;

import java.util.List;

import net.minecraft.client.renderer.SubmitNodeCollection;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.geometry.ItemQuads;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SubmitNodeCollection.class)
public abstract class SubmitNodeCollectionMixin {
    @ModifyVariable(method = "submitItem", at = @At("HEAD"), ordinal = 0, argsOnly = true)
    private int custom_glow_enchantment_outline$fullbright(int packedLight) {
        ItemStack stack = CurrentItem.stack();
        if (HandReplay.isReplaying()) {
            return packedLight;
        }
        // An empty stack keeps its original light.
        if (!stack.isEmpty() && OutlineRenderer.shouldOutline(stack, CurrentItem.context())) {
            return 0x00F000F0;
        }
        return packedLight;
    }

    @Inject(method = "submitItem", at = @At("HEAD"), cancellable = true)
    private void custom_glow_enchantment_outline$outline(
            PoseStack poseStack,
            ItemDisplayContext displayContext,
            int packedLight,
            int packedOverlay,
            int outlineColor,
            int[] tintLayers,
            ItemQuads itemQuads,
            ItemStackRenderState.FoilType foilType,
            CallbackInfo ci
    ) {
        if (HandReplay.isReplaying()) {
            return;
        }
        ItemStack stack = CurrentItem.stack();
        List<BakedQuad> quads = itemQuads.all();
        // Nothing is captured for an empty stack or a model with no quads.
        if (stack.isEmpty() || quads.isEmpty() || !OutlineRenderer.shouldOutline(stack, CurrentItem.context())) {
            return;
        }

        // If thicknessPixels gives 1 and the context factor is 0.5, the hulls are built 0.5 wide.
        float thickness = OutlineRenderer.thicknessPixels(stack) * DisplayScale.factor(CurrentItem.context());
        List<Hull> outlineQuads;
        if (ModelOutline.isFlat(quads)) {
            // The first quad's sprite stands for the whole flat model.
            TextureAtlasSprite sprite = quads.get(0).materialInfo().sprite();
            outlineQuads = OutlineSilhouette.toHulls(OutlineSilhouette.build(sprite.contents(), thickness));
        } else {
            outlineQuads = ModelOutline.build(quads, thickness);
        }
        // When no hull comes out, nothing is captured and the normal draw continues.
        if (outlineQuads.isEmpty()) {
            return;
        }

        if (CurrentItem.handPhase()) {
            OutlineDeferred.captureHand(
                    poseStack,
                    stack,
                    outlineQuads,
                    quads,
                    tintLayers,
                    packedLight,
                    packedOverlay,
                    foilType
            );
            if (IrisCompat.isShaderPackInUse()) {
                // With a shader pack, the hand item is drawn only through OutlineDeferred's hand
                // path.
                ci.cancel();
            }
        } else {
            // Outside the hand phase the normal draw always continues next to the capture.
            OutlineDeferred.capture(
                    poseStack,
                    stack,
                    outlineQuads,
                    quads,
                    tintLayers,
                    packedLight,
                    packedOverlay,
                    foilType
            );
        }
    }
}
