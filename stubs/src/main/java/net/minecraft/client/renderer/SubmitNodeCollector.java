// Stand-in for Minecraft's SubmitNodeCollector: an ordered collector that also hands out other orders.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface SubmitNodeCollector extends OrderedSubmitNodeCollector {
    /** The collector for one order; lower orders are rendered first. */
    OrderedSubmitNodeCollector order(int order);

    /** Writes geometry when the submitted node is rendered. */
    @FunctionalInterface
    interface CustomGeometryRenderer {
        void render(PoseStack.Pose pose, VertexConsumer consumer);
    }
}
