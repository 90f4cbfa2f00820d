// Stand-in for Minecraft's TextureAtlasSprite: a sprite's place in its atlas.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.vertex.VertexConsumer;

public class TextureAtlasSprite {
    private final SpriteContents contents;

    public TextureAtlasSprite(SpriteContents contents) {
        this.contents = contents;
    }

    public SpriteContents contents() {
        return contents;
    }

    public float getU0() {
        return 0f;
    }

    public float getV0() {
        return 0f;
    }

    public float getU1() {
        return 1f;
    }

    public float getV1() {
        return 1f;
    }

    /** In the game this maps UVs into the sprite's atlas region; the stand-in prints no UVs, so it passes through. */
    public VertexConsumer wrap(VertexConsumer consumer) {
        return consumer;
    }
}
