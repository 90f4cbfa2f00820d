// Stand-in for Minecraft's EnchantmentHelper: whether a stack is enchanted.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }

    public static boolean hasAnyEnchantments(ItemStack stack) {
        return stack.isEnchanted();
    }
}
