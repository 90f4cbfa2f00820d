// Stand-in for Minecraft's BakedQuad: four corners (block units), their packed UVs and the quad's material.
package net.minecraft.client.resources.model.geometry;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

import org.joml.Vector3fc;

public final class BakedQuad {
    private final Vector3fc[] positions;
    private final long[] packedUVs;
    private final MaterialInfo materialInfo;

    public BakedQuad(Vector3fc[] positions, long[] packedUVs, MaterialInfo materialInfo) {
        this.positions = positions;
        this.packedUVs = packedUVs;
        this.materialInfo = materialInfo;
    }

    public Vector3fc position(int vertex) {
        return positions[vertex];
    }

    public long packedUV(int vertex) {
        return packedUVs[vertex];
    }

    public MaterialInfo materialInfo() {
        return materialInfo;
    }

    public record MaterialInfo(TextureAtlasSprite sprite, RenderType itemRenderType, RenderType itemGlintRenderType,
                               int tintIndex) {
    }
}
