package com.velleria.custom_glow_enchantment_outline.util;

import net.minecraft.util.Mth;

/**
 * Color arcoíris: un matiz que rota con el tiempo a saturación y brillo plenos.
 */
public final class RainbowColor {

    private RainbowColor() {
    }

    /**
     * El color del matiz en {@code millis}: vuelta completa cada 2880 ms.
     */
    public static float[] rgb(long millis) {
        // millis / 8 gives degrees, so 1440 ms gives 180°, which is a hue of 0.5.
        final float hue = (float) ((millis / 8.0) % 360.0 / 360.0);
        int packed = Mth.hsvToRgb(hue, 1.0F, 1.0F);

        // Each channel becomes a float from 0 to 1, and bits above 24 are ignored.
        final float r = ((packed >> 16) & 0xFF) / 255.0F;
        final float g = ((packed >> 8) & 0xFF) / 255.0F;
        final float b = (packed & 0xFF) / 255.0F;

        return new float[]{r, g, b};
    }
}
