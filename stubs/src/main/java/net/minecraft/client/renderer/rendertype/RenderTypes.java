// Stand-in for Minecraft's RenderTypes: the game's render types that the mod and the stand-in's items use.
package net.minecraft.client.renderer.rendertype;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public final class RenderTypes {
    private static final Map<String, RenderType> TYPES = new ConcurrentHashMap<>();

    private RenderTypes() {
    }

    /** One type per name and texture, as the game caches them. */
    private static RenderType type(String name, Identifier texture) {
        // The texture only keys the cache and is never bound, and every type shares the entity
        // vertex format and quad topology; the game gives each type its own setup.
        return TYPES.computeIfAbsent(name + "|" + texture, k -> RenderType.create(name, RenderSetup.builder(
                RenderPipeline.builder(RenderPipelines.MATRICES_PROJECTION_SNIPPET)
                        .withLocation(Identifier.fromNamespaceAndPath("minecraft", "pipeline/" + name))
                        .withVertexFormat(DefaultVertexFormat.ENTITY, PrimitiveTopology.QUADS)
                        .build()).createRenderSetup()));
    }

    public static RenderType eyes(Identifier texture) {
        return type("eyes", texture);
    }

    public static RenderType waterMask() {
        return type("water_mask", null);
    }

    public static RenderType entitySolid(Identifier texture) {
        return type("entity_solid", texture);
    }

    public static RenderType entitySolidGlint(Identifier texture) {
        return type("entity_solid_glint", texture);
    }

    public static RenderType itemCutout(Identifier atlas) {
        return type("item_cutout", atlas);
    }

    public static RenderType glint() {
        return type("glint", null);
    }
}
