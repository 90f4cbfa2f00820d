// Stand-in for Minecraft's LivingEntity: an entity id and the stack in its main hand.
package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;

public class LivingEntity implements ItemOwner {
    private final int id;
    private ItemStack mainHand = ItemStack.EMPTY;

    public LivingEntity(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public ItemStack getMainHandItem() {
        return mainHand;
    }

    public void setMainHandItem(ItemStack stack) {
        this.mainHand = stack;
    }

    @Override
    public LivingEntity asLivingEntity() {
        return this;
    }
}
