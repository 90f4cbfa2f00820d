// Stand-in for Minecraft's GPU device: creates buffers.
package com.mojang.renderpearl.api;

import com.mojang.renderpearl.api.buffers.GpuBuffer;

import java.nio.ByteBuffer;
import java.util.function.Supplier;

public class GpuDevice {
    /**
     * The usage flags are ignored here, while Minecraft creates the buffer to suit them.
     */
    public GpuBuffer createBuffer(Supplier<String> label, int usage, ByteBuffer data) {
        ByteBuffer copy = ByteBuffer.allocate(data.remaining()).order(data.order());
        copy.put(data.duplicate()).flip();
        return new GpuBuffer(label.get(), copy);
    }
}
