package com.velleria.custom_glow_enchantment_outline.client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.LivingEntity;

/**
 * Holds the {@link LivingEntity} whose held items are currently being rendered, if any.
 */
public final class HeldItemHolder {
    private static LivingEntity current;

    private HeldItemHolder() {}

    /**
     * Not a real stack: push overwrites and pop clears, so nested holders lose the outer one.
     */
    public static void push(LivingEntity entity) {
        current = entity;
    }

    public static void pop() {
        current = null;
    }

    /**
     * True only when a holder is tracked and it is the local player instance itself.
     */
    public static boolean isStrictlyLocalPlayer() {
        LivingEntity holder = current;
        // Reference comparison; false while the game has no local player.
        return holder != null && holder == Minecraft.getInstance().player;
    }

    /**
     * Entity id of the current holder, or -1 when none.
     */
    public static int holderId() {
        LivingEntity holder = current;
        return holder == null ? -1 : holder.getId();
    }

    /** True when no holder is tracked or the current holder is the local player. */
    public static boolean isLocalPlayer() {
        LivingEntity holder = current;
        // Unlike isStrictlyLocalPlayer, having no holder counts as local here.
        return holder == null || holder == Minecraft.getInstance().player;
    }
}
