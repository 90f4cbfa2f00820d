/*
 * Before updateForTopItem fills a render state, stores the stack and its owner as a living entity
 * on that state through the StackHolder interface. This lets later rendering code read which stack
 * and holder the state was built for.
 */
package com.velleria.custom_glow_enchantment_outline.mixin;

import com.velleria.custom_glow_enchantment_outline.duck.StackHolder;

import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.item.ItemDisplayContext;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ItemModelResolver.class)
public abstract class ItemModelResolverMixin {
    @Inject(method = "updateForTopItem", at = @At("HEAD"))
    private void custom_glow_enchantment_outline$stashStack(
            ItemStackRenderState renderState,
            ItemStack stack,
            ItemDisplayContext displayContext,
            @Nullable Level level,
            @Nullable ItemOwner owner,
            int seed,
            CallbackInfo ci
    ) {
        // The cast requires every ItemStackRenderState to implement StackHolder at runtime;
        // otherwise it throws ClassCastException.
        StackHolder holder = (StackHolder) renderState;
        holder.custom_glow_enchantment_outline$setStack(stack);
        // A null owner stores a null holder rather than calling asLivingEntity.
        holder.custom_glow_enchantment_outline$setHolder(owner == null ? null : owner.asLivingEntity());
    }
}
