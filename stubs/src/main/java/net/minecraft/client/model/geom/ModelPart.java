// Stand-in for Minecraft's ModelPart: boxes (in model pixels) and child parts; render emits every box face.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

public class ModelPart {
    /** Each box is x, y, z, width, height, depth in pixels. */
    private final List<float[]> boxes;
    private final List<ModelPart> children;

    public ModelPart(List<float[]> boxes, List<ModelPart> children) {
        this.boxes = boxes;
        this.children = children;
    }

    /** Six faces of four vertices per box, in block units (pixels / 16). */
    public void render(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, int color) {
        PoseStack.Pose pose = poseStack.last();
        for (float[] b : boxes) {
            float x1 = b[0] / 16f, y1 = b[1] / 16f, z1 = b[2] / 16f;
            float x2 = (b[0] + b[3]) / 16f, y2 = (b[1] + b[4]) / 16f, z2 = (b[2] + b[5]) / 16f;
            float[][] faces = {
                    {x1, y1, z1, x1, y2, z1, x2, y2, z1, x2, y1, z1, 0, 0, -1},
                    {x1, y1, z2, x2, y1, z2, x2, y2, z2, x1, y2, z2, 0, 0, 1},
                    {x1, y1, z1, x1, y1, z2, x1, y2, z2, x1, y2, z1, -1, 0, 0},
                    {x2, y1, z1, x2, y2, z1, x2, y2, z2, x2, y1, z2, 1, 0, 0},
                    {x1, y1, z1, x2, y1, z1, x2, y1, z2, x1, y1, z2, 0, -1, 0},
                    {x1, y2, z1, x1, y2, z2, x2, y2, z2, x2, y2, z1, 0, 1, 0}};
            for (float[] f : faces) {
                for (int v = 0; v < 4; v++) {
                    consumer.addVertex(pose, f[v * 3], f[v * 3 + 1], f[v * 3 + 2]).setColor(color)
                            .setUv(v == 1 || v == 2 ? 1f : 0f, v >= 2 ? 1f : 0f).setOverlay(overlay).setLight(light)
                            .setNormal(pose, f[12], f[13], f[14]);
                }
            }
        }
        for (ModelPart child : children) {
            child.render(poseStack, consumer, light, overlay, color);
        }
    }
}
