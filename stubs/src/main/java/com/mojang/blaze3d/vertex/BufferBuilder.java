// Stand-in for Minecraft's BufferBuilder: collects vertices (position as given, colour, light, position after the
// pose) into a mesh.
package com.mojang.blaze3d.vertex;

import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;
import com.mojang.renderpearl.api.vertex.VertexFormat;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class BufferBuilder implements VertexConsumer {
    /** Stand-in layout of one vertex: x, y, z floats, ARGB colour and packed light ints, then x, y, z after the pose. */
    public static final int STRIDE = 32;

    private final PrimitiveTopology topology;
    private final VertexFormat format;
    private ByteBuffer data;
    private int vertices;

    public BufferBuilder(ByteBufferBuilder bytes, PrimitiveTopology topology, VertexFormat format) {
        this.topology = topology;
        this.format = format;
        this.data = ByteBuffer.allocate(Math.max(bytes.capacity, STRIDE)).order(ByteOrder.LITTLE_ENDIAN);
    }

    @Override
    public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
        if (data.remaining() < STRIDE) {
            ByteBuffer bigger = ByteBuffer.allocate(data.capacity() * 2).order(ByteOrder.LITTLE_ENDIAN);
            data.flip();
            bigger.put(data);
            data = bigger;
        }
        Vector3f posed = pose.pose().transformPosition(x, y, z, new Vector3f());
        // Keeps both raw and posed positions; Minecraft's BufferBuilder writes only the posed
        // position, laid out by the vertex format.
        data.putFloat(x).putFloat(y).putFloat(z).putInt(-1).putInt(-1).putFloat(posed.x).putFloat(posed.y).putFloat(posed.z);
        vertices++;
        return this;
    }

    private void putInt(int offset, int value) {
        data.putInt((vertices - 1) * STRIDE + offset, value);
    }

    @Override
    public VertexConsumer setColor(int argb) {
        putInt(12, argb);
        return this;
    }

    @Override
    public VertexConsumer setLight(int light) {
        putInt(16, light);
        return this;
    }

    /**
     * UV is dropped here, as are overlay and normal below, whereas Minecraft's BufferBuilder
     * writes them when the vertex format has those elements.
     */
    @Override
    public VertexConsumer setUv(float u, float v) {
        return this;
    }

    @Override
    public VertexConsumer setOverlay(int overlay) {
        return this;
    }

    @Override
    public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
        return this;
    }

    /** The mesh, or null when no vertex was written. */
    @Nullable
    public MeshData build() {
        if (vertices == 0) {
            return null;
        }
        ByteBuffer out = ByteBuffer.allocate(vertices * STRIDE).order(ByteOrder.LITTLE_ENDIAN);
        out.put(data.duplicate().flip());
        out.flip();
        int indices = topology == PrimitiveTopology.QUADS ? vertices / 4 * 6 : vertices;
        return new MeshData(out, new MeshData.DrawState(format, vertices, indices, topology));
    }
}
