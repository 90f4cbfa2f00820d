// Stand-in for Minecraft's RenderType: a named way to draw a buffer; a draw prints one line instead.
package net.minecraft.client.renderer.rendertype;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.renderpearl.api.commands.RenderPass;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.StagedVertexBuffer;

public class RenderType {
    private final String name;
    private final RenderSetup setup;

    protected RenderType(String name, RenderSetup setup) {
        this.name = name;
        this.setup = setup;
    }

    public static RenderType create(String name, RenderSetup setup) {
        return new RenderType(name, setup);
    }

    public String name() {
        return name;
    }

    /** Readies the type for drawing; the stand-in has nothing to ready. */
    public RenderType prepare() {
        return this;
    }

    /**
     * Prints `draw <step> <name> vertices=<n> colors=<ARGB,...> [light=<packed,...>] x=<min>..<max> y=.. z=..
     * at=<x min>..<max>,<y..>,<z..>`: the vertices' distinct colours and lights in first-seen order, the bounds of
     * their positions as written, and the bounds after the pose.
     */
    public void drawFromBuffer(StagedVertexBuffer.ExecuteInfo info, RenderPass renderPass) {
        ByteBuffer data = info.vertexBuffer().data();
        int n = data.remaining() / BufferBuilder.STRIDE;
        Set<Integer> colors = new LinkedHashSet<>();
        Set<Integer> lights = new LinkedHashSet<>();
        float[] min = new float[6];
        float[] max = new float[6];
        Arrays.fill(min, Float.MAX_VALUE);
        Arrays.fill(max, -Float.MAX_VALUE);
        for (int i = 0; i < n; i++) {
            int at = data.position() + i * BufferBuilder.STRIDE;
            for (int a = 0; a < 6; a++) {
                float v = data.getFloat(at + (a < 3 ? a * 4 : 8 + a * 4));
                min[a] = Math.min(min[a], v);
                max[a] = Math.max(max[a], v);
            }
            colors.add(data.getInt(at + 12));
            int light = data.getInt(at + 16);
            if (light != -1) {
                lights.add(light);
            }
        }
        StringBuilder line = new StringBuilder("draw ").append(GameRenderer.step()).append(' ').append(name)
                .append(" vertices=").append(n)
                .append(" colors=").append(colors.stream().map(c -> String.format("#%08X", c)).collect(Collectors.joining(",")));
        if (!lights.isEmpty()) {
            line.append(" light=").append(lights.stream().map(String::valueOf).collect(Collectors.joining(",")));
        }
        String[] axes = {"x", "y", "z"};
        for (int a = 0; a < 3 && n > 0; a++) {
            line.append(String.format(Locale.ROOT, " %s=%.2f..%.2f", axes[a], min[a], max[a]));
        }
        if (n > 0) {
            line.append(String.format(Locale.ROOT, " at=%.3f..%.3f,%.3f..%.3f,%.3f..%.3f",
                    min[3], max[3], min[4], max[4], min[5], max[5]));
        }
        System.out.println(line);
    }

    @Override
    public String toString() {
        return name;
    }
}
