// Stand-in for Minecraft's StagedVertexBuffer: only ExecuteInfo, what one buffered draw needs.
package net.minecraft.client.renderer;

import com.mojang.renderpearl.api.buffers.GpuBuffer;
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;
import com.mojang.renderpearl.api.vertex.VertexFormat;

public final class StagedVertexBuffer {
    private StagedVertexBuffer() {
    }

    public record ExecuteInfo(GpuBuffer vertexBuffer, GpuBuffer indexBuffer, VertexFormat.IndexType indexType,
                              int baseVertex, int firstIndex, int indexCount, PrimitiveTopology topology) {
    }
}
