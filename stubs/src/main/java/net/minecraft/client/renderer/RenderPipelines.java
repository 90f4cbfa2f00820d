// Stand-in for Minecraft's RenderPipelines: the game's pipelines and snippets that the mod names.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import net.minecraft.resources.Identifier;

public final class RenderPipelines {
    public static final RenderPipeline.Snippet MATRICES_PROJECTION_SNIPPET = new RenderPipeline.Snippet();
    public static final RenderPipeline GUI_TEXTURED = gui("gui_textured");
    public static final RenderPipeline GUI_TEXT_HIGHLIGHT = gui("gui_text_highlight");

    private RenderPipelines() {
    }

    private static RenderPipeline gui(String path) {
        // Both get POSITION_COLOR here; the game's gui_textured takes POSITION_TEX_COLOR and
        // samples a texture.
        return RenderPipeline.builder(MATRICES_PROJECTION_SNIPPET)
                .withLocation(Identifier.fromNamespaceAndPath("minecraft", "pipeline/" + path))
                .withVertexFormat(DefaultVertexFormat.POSITION_COLOR, PrimitiveTopology.QUADS)
                .build();
    }
}
