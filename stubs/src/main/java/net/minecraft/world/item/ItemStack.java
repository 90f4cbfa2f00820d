// Stand-in for Minecraft's ItemStack: one item with its damage and whether it carries an enchantment.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);

    private final Item item;
    private boolean enchanted;
    private int damage;

    public ItemStack(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return item;
    }

    public boolean isEmpty() {
        return item == null;
    }

    public boolean is(Item other) {
        return item != null && item == other;
    }

    public Component getHoverName() {
        return Component.translatable("item.minecraft." + BuiltInRegistries.ITEM.getKey(item).getPath());
    }

    public boolean isDamageableItem() {
        return item != null && item.getMaxDamage() > 0;
    }

    public int getMaxDamage() {
        return item == null ? 0 : item.getMaxDamage();
    }

    public int getDamageValue() {
        return damage;
    }

    public void setDamageValue(int damage) {
        this.damage = damage;
    }

    /** Stand-in for the stack's enchantments component: only whether there is any. */
    public boolean isEnchanted() {
        return enchanted;
    }

    public void setEnchanted(boolean enchanted) {
        this.enchanted = enchanted;
    }
}
