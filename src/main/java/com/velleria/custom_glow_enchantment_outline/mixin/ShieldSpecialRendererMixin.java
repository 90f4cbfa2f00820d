/*
 * When CurrentItem's stack and context should be outlined, forces full-bright light on the shield.
 * Unless a hand replay is running, it records a deferred renderer in OutlineDeferred that redraws
 * the handle and plate with the captured pose and a matching render type. Captures made in the
 * hand phase go to the hand queue, and with a shader pack the normal draw is cancelled, so the
 * shield appears only through the deferred path. Other captures go to the general queue, and the
 * normal draw still happens.
 */
package com.velleria.custom_glow_enchantment_outline.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.velleria.custom_glow_enchantment_outline.client.CurrentItem;
import com.velleria.custom_glow_enchantment_outline.client.HandReplay;
import com.velleria.custom_glow_enchantment_outline.client.IrisCompat;
import com.velleria.custom_glow_enchantment_outline.client.OutlineDeferred;
import com.velleria.custom_glow_enchantment_outline.client.OutlineRenderer;

import net.minecraft.client.model.object.equipment.ShieldModel;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.special.ShieldSpecialRenderer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.sprite.SpriteGetter;
import net.minecraft.client.resources.model.sprite.SpriteId;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BannerPatternLayers;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ShieldSpecialRenderer.class)
public abstract class ShieldSpecialRendererMixin {
    @Shadow @Final private SpriteGetter sprites;
    @Shadow @Final private ShieldModel model;

    /**
     * Replaces the first int argument, the packed light, with the packed full-bright value for
     * shields that are outlined.
     */
    @ModifyVariable(method = "submit", at = @At("HEAD"), ordinal = 0, argsOnly = true)
    private int custom_glow_enchantment_outline$fullbright(int packedLight) {
        if (OutlineRenderer.shouldOutline(CurrentItem.stack(), CurrentItem.context())) {
            return 0x00F000F0;
        }
        return packedLight;
    }

    @Inject(method = "submit", at = @At("HEAD"), cancellable = true)
    private void custom_glow_enchantment_outline$captureItem(
            DataComponentMap components,
            PoseStack poseStack,
            SubmitNodeCollector collector,
            int packedLight,
            int packedOverlay,
            boolean hasFoil,
            int outlineColor,
            CallbackInfo ci
    ) {
        // During a replay nothing is captured, so a replayed shield is not queued again.
        if (HandReplay.isReplaying()) {
            return;
        }
        ItemStack stack = CurrentItem.stack();
        if (!OutlineRenderer.shouldOutline(stack, CurrentItem.context())) {
            return;
        }

        // Null components count as no pattern layers and no base colour.
        BannerPatternLayers patterns = components != null
                ? components.getOrDefault(DataComponents.BANNER_PATTERNS, BannerPatternLayers.EMPTY)
                : BannerPatternLayers.EMPTY;
        DyeColor dye =
                components != null ? components.get(DataComponents.BASE_COLOR) : null;
        boolean hasPattern = !patterns.layers().isEmpty() || dye != null;
        // A shield with neither layers nor a base colour uses SHIELD_BASE_NO_PATTERN; a dyed
        // shield with no layers still uses SHIELD_BASE.
        SpriteId material = hasPattern ? Sheets.SHIELD_BASE : Sheets.SHIELD_BASE_NO_PATTERN;
        // hasFoil selects the glint render type. Otherwise the model's own render type is used for
        // the chosen atlas.
        RenderType renderType = hasFoil
                ? RenderTypes.entitySolidGlint(material.atlasLocation())
                : this.model.renderType(material.atlasLocation());

        // The sprite and model are resolved now; the lambda keeps them along with packedOverlay
        // for the later draw.
        TextureAtlasSprite sprite = this.sprites.get(material);
        ShieldModel m = this.model;
        OutlineDeferred.SpecialItemRenderer renderer = (ps, buffer) -> {
            // The pose was captured before the shield renderer's own flip of Y and Z, so it is
            // applied here, as the trident's deferred renderer does.
            ps.scale(1.0F, -1.0F, -1.0F);
            VertexConsumer wrapped = sprite.wrap(buffer);
            // Both parts draw at full-bright light with tint -1.
            m.handle().render(ps, wrapped, 0x00F000F0, packedOverlay, -1);
            m.plate().render(ps, wrapped, 0x00F000F0, packedOverlay, -1);
        };

        if (CurrentItem.handPhase()) {
            OutlineDeferred.captureHandSpecialItem(poseStack, renderType, renderer);
            // Only the hand path cancels the normal draw, and only with a shader pack.
            if (IrisCompat.isShaderPackInUse()) {
                ci.cancel();
            }
        } else {
            OutlineDeferred.captureSpecialItem(poseStack, renderType, renderer);
        }
    }
}
