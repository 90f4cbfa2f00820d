/*
 * Static, unsynchronized holder for the item stack, display context and node collector now being
 * rendered, plus a separate hand-phase flag. Callers store state with set and reset it with clear;
 * after clear, readers get ItemStack.EMPTY, ItemDisplayContext.NONE and null. Neither method
 * touches the flag.
 */
package com.velleria.custom_glow_enchantment_outline.client;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public final class CurrentItem {
    private static ItemStack stack = ItemStack.EMPTY;
    private static ItemDisplayContext context = ItemDisplayContext.NONE;
    /**
     * Null until set is first called, and again after clear.
     */
    @Nullable private static SubmitNodeCollector collector;

    private static boolean handPhase;

    private CurrentItem() {}

    public static void setHandPhase(boolean value) {
        handPhase = value;
    }

    public static boolean handPhase() {
        return handPhase;
    }

    /**
     * Overwrites all three fields at once and keeps no previous value, so a nested set replaces
     * the outer item until it is set again.
     */
    public static void set(ItemStack s, ItemDisplayContext c, SubmitNodeCollector nodeCollector) {
        stack = s;
        context = c;
        collector = nodeCollector;
    }

    public static void clear() {
        stack = ItemStack.EMPTY;
        context = ItemDisplayContext.NONE;
        collector = null;
    }

    public static ItemStack stack() {
        return stack;
    }

    public static ItemDisplayContext context() {
        return context;
    }

    @Nullable
    public static SubmitNodeCollector collector() {
        return collector;
    }
}
