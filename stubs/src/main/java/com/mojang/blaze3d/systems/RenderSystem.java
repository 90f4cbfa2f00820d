// Stand-in for Minecraft's RenderSystem: the device and the shared sequential index buffers.
package com.mojang.blaze3d.systems;

import com.mojang.renderpearl.api.GpuDevice;
import com.mojang.renderpearl.api.buffers.GpuBuffer;
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;
import com.mojang.renderpearl.api.vertex.VertexFormat;

import java.nio.ByteBuffer;

public final class RenderSystem {
    private static final GpuDevice DEVICE = new GpuDevice();

    private RenderSystem() {
    }

    public static GpuDevice getDevice() {
        return DEVICE;
    }

    public static AutoStorageIndexBuffer getSequentialBuffer(PrimitiveTopology topology) {
        return new AutoStorageIndexBuffer();
    }

    /** Indices 0, 1, 2, ... for unindexed geometry. */
    public static final class AutoStorageIndexBuffer {
        /**
         * indexCount is ignored and the buffer is empty; Minecraft's fills it with that many
         * sequential indices.
         */
        public GpuBuffer getBuffer(int indexCount) {
            return new GpuBuffer("sequential indices", ByteBuffer.allocate(0));
        }

        public VertexFormat.IndexType type() {
            return VertexFormat.IndexType.INT;
        }
    }
}
