// Stand-in for Minecraft's ByteBufferBuilder: the native memory a BufferBuilder writes into.
package com.mojang.blaze3d.vertex;

public class ByteBufferBuilder implements AutoCloseable {
    final int capacity;

    public ByteBufferBuilder(int capacity) {
        this.capacity = capacity;
    }

    @Override
    public void close() {
    }
}
