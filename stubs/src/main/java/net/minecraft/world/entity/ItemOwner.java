// Stand-in for Minecraft's ItemOwner: something that holds items while they render.
package net.minecraft.world.entity;

public interface ItemOwner {
    LivingEntity asLivingEntity();
}
