// Stand-in for Minecraft's RenderSetup: the pipeline (and, in the game, textures and state) of a render type.
package net.minecraft.client.renderer.rendertype;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;

public final class RenderSetup {
    private final RenderPipeline pipeline;

    private RenderSetup(RenderPipeline pipeline) {
        this.pipeline = pipeline;
    }

    public static Builder builder(RenderPipeline pipeline) {
        return new Builder(pipeline);
    }

    public RenderPipeline pipeline() {
        return pipeline;
    }

    public static final class Builder {
        private final RenderPipeline pipeline;

        private Builder(RenderPipeline pipeline) {
            this.pipeline = pipeline;
        }

        public RenderSetup createRenderSetup() {
            return new RenderSetup(pipeline);
        }
    }
}
