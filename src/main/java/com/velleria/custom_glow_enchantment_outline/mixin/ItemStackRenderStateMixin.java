/*
 * Gives each item render state its own stack and holder entity, set through StackHolder. During
 * submit it publishes them as shared state: at the start the stack, display context and collector
 * go to CurrentItem and the holder is pushed onto HeldItemHolder. At return both are cleared. The
 * shield and item submission mixins read CurrentItem while this submit runs, so the values they
 * see belong to the state being submitted.
 */
package com.velleria.custom_glow_enchantment_outline.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.velleria.custom_glow_enchantment_outline.client.CurrentItem;
import com.velleria.custom_glow_enchantment_outline.client.HeldItemHolder;
import com.velleria.custom_glow_enchantment_outline.duck.StackHolder;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ItemStackRenderState.class)
public abstract class ItemStackRenderStateMixin implements StackHolder {
    /**
     * Read at submit time to publish the item's display context.
     */
    @Shadow
    ItemDisplayContext displayContext;

    @Unique
    private ItemStack custom_glow_enchantment_outline$stack = ItemStack.EMPTY;

    @Unique
    private LivingEntity custom_glow_enchantment_outline$holder;

    @Override
    public void custom_glow_enchantment_outline$setStack(ItemStack stack) {
        this.custom_glow_enchantment_outline$stack = stack;
    }

    @Override
    public ItemStack custom_glow_enchantment_outline$getStack() {
        return this.custom_glow_enchantment_outline$stack;
    }

    @Override
    public void custom_glow_enchantment_outline$setHolder(LivingEntity holder) {
        this.custom_glow_enchantment_outline$holder = holder;
    }

    @Override
    public LivingEntity custom_glow_enchantment_outline$getHolder() {
        return this.custom_glow_enchantment_outline$holder;
    }

    @ModifyVariable(method = "submit", at = @At("HEAD"), ordinal = 2, argsOnly = true)
    private int custom_glow_enchantment_outline$outlineColor(int outlineColor) {
        return outlineColor;
    }

    @Inject(method = "submit", at = @At("HEAD"))
    private void custom_glow_enchantment_outline$beginSubmit(
            PoseStack poseStack,
            SubmitNodeCollector nodeCollector,
            int packedLight,
            int packedOverlay,
            int outlineColor,
            CallbackInfo ci
    ) {
        // Set before the submit body runs, so nested submissions during it read this item.
        CurrentItem.set(this.custom_glow_enchantment_outline$stack, this.displayContext, nodeCollector);
        HeldItemHolder.push(this.custom_glow_enchantment_outline$holder);
    }

    @Inject(method = "submit", at = @At("RETURN"))
    private void custom_glow_enchantment_outline$endSubmit(
            PoseStack poseStack,
            SubmitNodeCollector nodeCollector,
            int packedLight,
            int packedOverlay,
            int outlineColor,
            CallbackInfo ci
    ) {
        // Pairs with the push at HEAD and must stay balanced with it; a submit that throws skips
        // this clean-up.
        CurrentItem.clear();
        HeldItemHolder.pop();
    }
}
