/*
 * Declares the mod's key category and a keyboard binding for opening its configuration, both
 * created when the class initialises.
 */
package com.velleria.custom_glow_enchantment_outline.client.keybind;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

public final class ModKeyMappings {
    public static final KeyMapping.Category CATEGORY =
            KeyMapping.Category.register(Identifier.fromNamespaceAndPath(
                    "custom_glow_enchantment_outline", "main"));

    public static final KeyMapping OPEN_CONFIG = new KeyMapping(
            "key.custom_glow_enchantment_outline.open_config",
            InputConstants.Type.KEYBOARD,
            64,
            CATEGORY
    );

    private ModKeyMappings() {
    }

    /**
     * Calling this empty method forces class initialisation, which creates the static category and
     * binding above.
     */
    public static void init() {
    }
}
