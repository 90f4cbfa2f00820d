// Stand-in for Minecraft's TridentSpecialRenderer: submits the trident model (and its glint when foiled).
package net.minecraft.client.renderer.special;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.object.projectile.TridentModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.world.item.ItemDisplayContext;

public class TridentSpecialRenderer implements NoDataSpecialModelRenderer {
    private final TridentModel model;

    public TridentSpecialRenderer(TridentModel model) {
        this.model = model;
    }

    @Override
    public void submit(ItemDisplayContext displayContext, PoseStack poseStack, SubmitNodeCollector collector,
                       int lightCoords, int overlayCoords, boolean hasFoil, int outlineColor) {
        poseStack.pushPose();
        poseStack.scale(1f, -1f, -1f);
        collector.submitModel(model, null, poseStack, model.renderType(TridentModel.TEXTURE), lightCoords,
                overlayCoords, -1, null, outlineColor);
        if (hasFoil) {
            collector.submitModel(model, null, poseStack, RenderTypes.entitySolidGlint(TridentModel.TEXTURE),
                    lightCoords, overlayCoords, -1, null, outlineColor);
        }
        poseStack.popPose();
    }
}
