package com.velleria.custom_glow_enchantment_outline.client;

import com.mojang.blaze3d.vertex.PoseStack;

/**
 * Marks a replay of the hand rendering so code running inside it can tell; nested runs restore
 * the previous state when they finish.
 */
public final class HandReplay {
    private static boolean replaying;

    private HandReplay() {}

    public static boolean isReplaying() {
        return replaying;
    }

    public static void run(Runnable action) {
        // Saving the old flag lets an inner run return to true rather than false. The finally
        // block restores it even when action throws.
        boolean previous = replaying;
        replaying = true;
        try {
            action.run();
        } finally {
            replaying = previous;
        }
    }

    /**
     * A new pose stack seeded with a copy of {@code source}'s current pose and normal matrices,
     * so changes made to it leave {@code source} untouched.
     */
    public static PoseStack repaintPose(PoseStack source) {
        // Fresh single-entry stack; the matrices are copied in with set, not shared with source.
        PoseStack result = new PoseStack();
        result.last().pose().set(source.last().pose());
        result.last().normal().set(source.last().normal());
        return result;
    }
}
