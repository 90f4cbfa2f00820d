// Stand-in for Minecraft's GpuBuffer: holds the bytes it was created with.
package com.mojang.renderpearl.api.buffers;

import java.nio.ByteBuffer;

public class GpuBuffer implements AutoCloseable {
    private final String label;
    private final ByteBuffer data;

    public GpuBuffer(String label, ByteBuffer data) {
        this.label = label;
        this.data = data;
    }

    public String label() {
        return label;
    }

    /** A read-only view of the contents (the stand-in keeps them in memory). */
    public ByteBuffer data() {
        return data.asReadOnlyBuffer().order(data.order());
    }

    @Override
    public void close() {
    }
}
