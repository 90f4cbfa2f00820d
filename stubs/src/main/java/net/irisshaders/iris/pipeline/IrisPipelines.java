// Stand-in for Iris's IrisPipelines: which shader-pack program draws a pipeline.
package net.irisshaders.iris.pipeline;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.irisshaders.iris.pipeline.programs.ShaderKey;

public final class IrisPipelines {
    private static final Map<RenderPipeline, ShaderKey> ASSIGNED = new ConcurrentHashMap<>();

    private IrisPipelines() {
    }

    public static void assignPipeline(RenderPipeline pipeline, ShaderKey key) {
        ASSIGNED.put(pipeline, key);
    }

    public static ShaderKey getPipeline(RenderPipeline pipeline) {
        return ASSIGNED.get(pipeline);
    }
}
