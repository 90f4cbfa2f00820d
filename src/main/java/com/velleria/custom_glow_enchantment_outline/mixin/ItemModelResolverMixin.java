package com.velleria.custom_glow_enchantment_outline.mixin;

import com.velleria.custom_glow_enchantment_outline.duck.StackHolder;

import net.minecraft.class_10442;
import net.minecraft.class_10444;
import net.minecraft.class_11566;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_811;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_10442.class)
public abstract class ItemModelResolverMixin {
    @Inject(method = "method_65598", at = @At("HEAD"))
    private void custom_glow_enchantment_outline$stashStack(
            class_10444 renderState,
            class_1799 stack,
            class_811 displayContext,
            @Nullable class_1937 level,
            @Nullable class_11566 owner,
            int seed,
            CallbackInfo ci
    ) {
        // The cast relies on ItemStackRenderStateMixin adding StackHolder to this render state.
        StackHolder holder = (StackHolder) renderState;
        // Stored at HEAD, before the state is filled, so the later submit can read which stack
        // produced it.
        holder.custom_glow_enchantment_outline$setStack(stack);
        // Without an owner, the holder is null. Readers of the holder must allow for that.
        holder.custom_glow_enchantment_outline$setHolder(owner == null ? null : owner.method_72393());
    }
}
