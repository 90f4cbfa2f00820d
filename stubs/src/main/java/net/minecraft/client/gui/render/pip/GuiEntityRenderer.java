// Stand-in for Minecraft's GuiEntityRenderer: the inventory's player preview; renders the held stack in the right hand.
package net.minecraft.client.gui.render.pip;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.renderpearl.api.commands.RenderPass;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.feature.FeatureRenderDispatcher;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;

public class GuiEntityRenderer extends PictureInPictureRenderer<LivingEntity> {
    private final ItemModelResolver itemModelResolver;
    private final SubmitNodeStorage storage = new SubmitNodeStorage();
    private final ItemStackRenderState state = new ItemStackRenderState();
    private final RenderPass pass = new RenderPass() {
    };

    public GuiEntityRenderer(ItemModelResolver itemModelResolver) {
        this.itemModelResolver = itemModelResolver;
    }

    @Override
    protected void renderToTexture(LivingEntity entity, PoseStack poseStack) {
        // The game renders the whole entity, its held items among its layers; this stub renders
        // only the main-hand stack.
        itemModelResolver.updateForTopItem(state, entity.getMainHandItem(), ItemDisplayContext.THIRD_PERSON_RIGHT_HAND,
                Minecraft.getInstance().level, entity, entity.getId());
        state.submit(poseStack, storage, GameRenderer.LIGHT, OverlayTexture.NO_OVERLAY, 0);
        FeatureRenderDispatcher.renderAllFeatures(pass, new FeatureRenderDispatcher.PreparedFrame(storage));
    }
}
