/*
 * Lets other code attach an item stack and the living entity holding it to an object, and read
 * both back later.
 */
package com.velleria.custom_glow_enchantment_outline.duck;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public interface StackHolder {
    void custom_glow_enchantment_outline$setStack(ItemStack stack);

    ItemStack custom_glow_enchantment_outline$getStack();

    void custom_glow_enchantment_outline$setHolder(LivingEntity holder);

    LivingEntity custom_glow_enchantment_outline$getHolder();
}
