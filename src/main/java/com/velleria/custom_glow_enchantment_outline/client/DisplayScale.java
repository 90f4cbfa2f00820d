/*
 * Keeps the last display scale, averaged over its three axes, and turns it into a size multiplier.
 * The multiplier is a reference scale (0.68 in first person, 0.85 otherwise) divided by that
 * average and clamped to 0.25–4.
 */
package com.velleria.custom_glow_enchantment_outline.client;

import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;

import org.joml.Vector3fc;

public final class DisplayScale {
    private static final float REFERENCE_THIRD_PERSON = 0.85f;
    private static final float REFERENCE_FIRST_PERSON = 0.68f;

    private static float current = 1f;

    private DisplayScale() {}

    public static void set(Vector3fc scale) {
        current = (scale.x() + scale.y() + scale.z()) / 3f;
    }

    /** Size multiplier for this display context; 1.0 means the size is left unchanged. */
    public static float factor(ItemDisplayContext context) {
        float scale = current;
        // The negated comparison also sends NaN to 1. Example: first person at scale 0.34 gives
        // 0.68 / 0.34 = 2; at 0.1 it gives 6.8, which is clamped to 4.
        if (!(scale > 0.01f)) return 1f;

        float reference = context.firstPerson() ? REFERENCE_FIRST_PERSON : REFERENCE_THIRD_PERSON;
        return Mth.clamp(reference / scale, 0.25f, 4f);
    }
}
