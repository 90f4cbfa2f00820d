// Stand-in for Minecraft's SpecialModelRenderer: renders an item whose model is code (trident, shield).
package net.minecraft.client.renderer.special;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemDisplayContext;

@FunctionalInterface
public interface SpecialModelRenderer<T> {
    void submit(T argument, ItemDisplayContext displayContext, PoseStack poseStack, SubmitNodeCollector collector,
                int lightCoords, int overlayCoords, boolean hasFoil, int outlineColor);
}
