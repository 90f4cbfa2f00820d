// Stand-in for Minecraft's ShieldSpecialRenderer: submits the shield model with its base sprite (and glint when foiled).
package net.minecraft.client.renderer.special;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.object.equipment.ShieldModel;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.resources.model.sprite.SpriteGetter;
import net.minecraft.client.resources.model.sprite.SpriteId;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.level.block.entity.BannerPatternLayers;

/** Not a SpecialModelRenderer itself: the item layer reaches it through an adapter (see ItemModelResolver). */
public class ShieldSpecialRenderer {
    private final SpriteGetter sprites;
    private final ShieldModel model;

    public ShieldSpecialRenderer(SpriteGetter sprites, ShieldModel model) {
        this.sprites = sprites;
        this.model = model;
    }

    public void submit(DataComponentMap components, PoseStack poseStack, SubmitNodeCollector collector,
                       int lightCoords, int overlayCoords, boolean hasFoil, int outlineColor) {
        boolean patterned = !components.getOrDefault(DataComponents.BANNER_PATTERNS, BannerPatternLayers.EMPTY)
                .layers().isEmpty() || components.get(DataComponents.BASE_COLOR) != null;
        // Only the base sprite is picked here and no banner patterns or base colour are drawn,
        // unlike the game's shield renderer.
        SpriteId base = patterned ? Sheets.SHIELD_BASE : Sheets.SHIELD_BASE_NO_PATTERN;
        poseStack.pushPose();
        poseStack.scale(1f, -1f, -1f);
        collector.submitModel(model, null, poseStack, model.renderType(base.atlasLocation()), lightCoords,
                overlayCoords, -1, null, outlineColor);
        if (hasFoil) {
            collector.submitModel(model, null, poseStack, RenderTypes.entitySolidGlint(base.atlasLocation()),
                    lightCoords, overlayCoords, -1, null, outlineColor);
        }
        poseStack.popPose();
    }
}
