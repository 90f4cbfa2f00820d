/*
 * Common-side entry point that only holds the mod id; its initializer does nothing.
 */
package com.velleria.custom_glow_enchantment_outline;

import net.fabricmc.api.ModInitializer;

public final class CustomGlowEnchantmentOutline implements ModInitializer {
    public static final String MODID = "custom_glow_enchantment_outline";

    @Override
    public void onInitialize() {
    }
}
