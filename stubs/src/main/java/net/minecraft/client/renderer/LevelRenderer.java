// Stand-in for Minecraft's LevelRenderer: its translucent-terrain step (the stand-in world has no terrain to draw).
package net.minecraft.client.renderer;

import com.mojang.renderpearl.api.commands.RenderPass;

import net.minecraft.client.renderer.chunk.ChunkSectionsToRender;
import net.minecraft.client.renderer.feature.FeatureRenderDispatcher;

public class LevelRenderer {
    public void executeClassicTransparency(ChunkSectionsToRender chunkSectionsToRender,
                                           FeatureRenderDispatcher.PreparedFrame featureFrame, RenderPass renderPass) {
    }
}
