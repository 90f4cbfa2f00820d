// Stand-in for Minecraft's FirstPersonHandsAndItemsRenderer: submits the local player's main-hand stack in first person.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class FirstPersonHandsAndItemsRenderer {
    private final ItemModelResolver itemModelResolver;
    private final ItemStackRenderState state = new ItemStackRenderState();

    public FirstPersonHandsAndItemsRenderer(ItemModelResolver itemModelResolver) {
        this.itemModelResolver = itemModelResolver;
    }

    public void submitHandsWithItems(PoseStack poseStack, SubmitNodeCollector collector, LocalPlayer player,
                                     int lightCoords) {
        // Only the main-hand stack is submitted, with no arm, off-hand item or swing and equip
        // transforms, unlike the game's renderer.
        ItemStack stack = player.getMainHandItem();
        itemModelResolver.updateForTopItem(state, stack, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND,
                Minecraft.getInstance().level, player, player.getId());
        state.submit(poseStack, collector, lightCoords, OverlayTexture.NO_OVERLAY, 0);
    }
}
