// Stand-in for Minecraft's Sheets: the shield base sprites.
package net.minecraft.client.renderer;

import net.minecraft.client.resources.model.sprite.SpriteId;
import net.minecraft.resources.Identifier;

public final class Sheets {
    private static final Identifier SHIELD_ATLAS = Identifier.fromNamespaceAndPath("minecraft", "textures/atlas/shield_patterns.png");
    public static final SpriteId SHIELD_BASE =
            new SpriteId(SHIELD_ATLAS, Identifier.fromNamespaceAndPath("minecraft", "entity/shield_base"));
    public static final SpriteId SHIELD_BASE_NO_PATTERN =
            new SpriteId(SHIELD_ATLAS, Identifier.fromNamespaceAndPath("minecraft", "entity/shield_base_nopattern"));

    private Sheets() {
    }
}
