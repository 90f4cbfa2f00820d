// Stand-in for Minecraft's ItemStackRenderState: an item's resolved layers for one display context.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.model.ItemTransform;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.client.resources.model.geometry.ItemQuads;
import net.minecraft.world.item.ItemDisplayContext;

public class ItemStackRenderState {
    ItemDisplayContext displayContext = ItemDisplayContext.NONE;
    private final List<LayerRenderState> layers = new ArrayList<>();

    public void clear() {
        displayContext = ItemDisplayContext.NONE;
        layers.clear();
    }

    public LayerRenderState newLayer() {
        LayerRenderState layer = new LayerRenderState();
        layers.add(layer);
        return layer;
    }

    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, int overlayCoords,
                       int outlineColor) {
        for (LayerRenderState layer : layers) {
            layer.submit(poseStack, collector, lightCoords, overlayCoords, outlineColor);
        }
    }

    public enum FoilType {
        NONE, STANDARD, SPECIAL
    }

    /** One layer: baked quads, or a special renderer with its argument. */
    public class LayerRenderState {
        private ItemTransform transform = ItemTransform.NO_TRANSFORM;
        private ItemQuads quads;
        /**
         * Never filled in this stub, so items get no tints; the game's layer takes its tint layers
         * from the model.
         */
        private int[] tintLayers = new int[0];
        private FoilType foilType = FoilType.NONE;
        private SpecialModelRenderer<Object> specialRenderer;
        private Object argument;

        public void setTransform(ItemTransform transform) {
            this.transform = transform;
        }

        public void setQuads(ItemQuads quads) {
            this.quads = quads;
        }

        public void setFoilType(FoilType foilType) {
            this.foilType = foilType;
        }

        @SuppressWarnings("unchecked")
        public <T> void setupSpecialModel(SpecialModelRenderer<T> renderer, T argument) {
            this.specialRenderer = (SpecialModelRenderer<Object>) renderer;
            this.argument = argument;
        }

        public void submit(PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, int overlayCoords,
                           int outlineColor) {
            poseStack.pushPose();
            transform.apply(displayContext == ItemDisplayContext.FIRST_PERSON_LEFT_HAND
                    || displayContext == ItemDisplayContext.THIRD_PERSON_LEFT_HAND, poseStack.last());
            poseStack.translate(-0.5, -0.5, -0.5);
            if (specialRenderer != null) {
                specialRenderer.submit(argument, displayContext, poseStack, collector, lightCoords, overlayCoords,
                        foilType != FoilType.NONE, outlineColor);
            } else {
                collector.submitItem(poseStack, displayContext, lightCoords, overlayCoords, outlineColor, tintLayers,
                        quads, foilType);
            }
            poseStack.popPose();
        }
    }
}
