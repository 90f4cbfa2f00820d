// Stand-in for Minecraft's FeatureRenderDispatcher: renders what a frame's collector was given, order by order.
package net.minecraft.client.renderer.feature;

import com.mojang.renderpearl.api.commands.RenderPass;

import net.minecraft.client.renderer.SubmitNodeStorage;

public final class FeatureRenderDispatcher {
    private FeatureRenderDispatcher() {
    }

    public static void renderAllFeatures(RenderPass renderPass, PreparedFrame frame) {
        frame.storage().render(renderPass);
    }

    /** What one frame submitted. */
    public record PreparedFrame(SubmitNodeStorage storage) {
    }
}
