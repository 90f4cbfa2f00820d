// Stand-in for Minecraft's RenderPipeline: shaders, vertex format and fixed state of a draw.
package com.mojang.renderpearl.api.pipeline;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.renderpearl.api.vertex.VertexFormat;

import net.minecraft.resources.Identifier;

public class RenderPipeline {
    private final Identifier location;

    private RenderPipeline(Identifier location) {
        this.location = location;
    }

    /**
     * The snippets are ignored, unlike Minecraft, which starts the builder from their settings.
     */
    public static Builder builder(Snippet... snippets) {
        return new Builder();
    }

    public Identifier getLocation() {
        return location;
    }

    /** Settings shared by several pipelines. */
    public static final class Snippet {
    }

    public static final class Builder {
        private Identifier location;

        public Builder withLocation(Identifier location) {
            this.location = location;
            return this;
        }

        public Builder withVertexShader(String shader) {
            return this;
        }

        public Builder withFragmentShader(String shader) {
            return this;
        }

        public Builder withVertexFormat(VertexFormat format, PrimitiveTopology topology) {
            return this;
        }

        public Builder withBlend(BlendFunction blend) {
            return this;
        }

        public Builder withCull(boolean cull) {
            return this;
        }

        public Builder withDepthTestFunction(DepthTestFunction function) {
            return this;
        }

        public Builder withColorWrite(boolean colorWrite) {
            return this;
        }

        public Builder withDepthWrite(boolean depthWrite) {
            return this;
        }

        /**
         * Only the location is kept, and a null one passes, unlike Minecraft, which rejects a
         * missing location.
         */
        public RenderPipeline build() {
            return new RenderPipeline(location);
        }
    }
}
