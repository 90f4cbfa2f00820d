package com.velleria.custom_glow_enchantment_outline.client;

/**
 * Tracks whether a picture-in-picture GUI preview (such as the inventory's player) is being
 * prepared; previews may nest.
 */
public final class GuiPreview {
    private static int depth;

    private GuiPreview() {}

    public static void push() {
        depth++;
    }

    public static void pop() {
        depth--;
    }

    /** True while inside at least one prepare. */
    public static boolean isActive() {
        return depth > 0;
    }
}
