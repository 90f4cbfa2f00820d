// Stand-in for Minecraft's GameRenderer: one frame's held-item rendering (shadow, world, hand, preview), printed.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.renderpearl.api.commands.RenderPass;

import java.util.ArrayList;
import java.util.List;

import net.irisshaders.iris.api.v0.IrisApi;
import net.irisshaders.iris.pathways.HandRenderer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.render.pip.GuiEntityRenderer;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.chunk.ChunkSectionsToRender;
import net.minecraft.client.renderer.feature.FeatureRenderDispatcher;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;

public final class GameRenderer {
    /** The packed light the stand-in world gives held items: block light 8, sky light 12. */
    public static final int LIGHT = (8 << 4) | (12 << 20);

    private static final ItemModelResolver ITEM_MODELS = new ItemModelResolver();
    private static final FirstPersonHandsAndItemsRenderer HANDS = new FirstPersonHandsAndItemsRenderer(ITEM_MODELS);
    private static final LevelRenderer LEVEL_RENDERER = new LevelRenderer();
    private static final GuiEntityRenderer PREVIEW = new GuiEntityRenderer(ITEM_MODELS);
    private static final SubmitNodeStorage STORAGE = new SubmitNodeStorage();
    private static final FeatureRenderDispatcher.PreparedFrame FRAME = new FeatureRenderDispatcher.PreparedFrame(STORAGE);
    private static final RenderPass PASS = new RenderPass() {
    };

    private static String step = "none";
    private static int frameCount;

    private GameRenderer() {
    }

    /** The step of the frame being rendered: shadow, world, hand or preview ("none" outside a frame). */
    public static String step() {
        return step;
    }

    public static int frameCount() {
        return frameCount;
    }

    public static void renderFrame() {
        Minecraft minecraft = Minecraft.getInstance();
        IrisApi iris = IrisApi.getInstance();
        frameCount++;
        if (iris.isShaderPackInUse()) {
            step = "shadow";
            iris.setRenderingShadowPass(true);
            try {
                submitWorldItems(minecraft);
                FeatureRenderDispatcher.renderAllFeatures(PASS, FRAME);
            } finally {
                iris.setRenderingShadowPass(false);
            }
        }

        step = "world";
        submitWorldItems(minecraft);
        FeatureRenderDispatcher.renderAllFeatures(PASS, FRAME);
        LEVEL_RENDERER.executeClassicTransparency(new ChunkSectionsToRender(), FRAME, PASS);

        if (minecraft.options.getCameraType().isFirstPerson()) {
            step = "hand";
            if (iris.isShaderPackInUse()) {
                HandRenderer.INSTANCE.begin(true);
                renderHand(minecraft);
                HandRenderer.INSTANCE.begin(false);
                renderHand(minecraft);
                HandRenderer.INSTANCE.end();
            } else {
                renderHand(minecraft);
            }
        }

        if (minecraft.gui.screen() instanceof InventoryScreen inventory) {
            step = "preview";
            PREVIEW.prepare(inventory.player());
        }
        step = "none";
    }

    /** The other player's held stack, and the local player's while the camera is in third person. */
    private static void submitWorldItems(Minecraft minecraft) {
        List<LivingEntity> holders = new ArrayList<>();
        if (minecraft.otherPlayer != null) {
            holders.add(minecraft.otherPlayer);
        }
        if (!minecraft.options.getCameraType().isFirstPerson()) {
            holders.add(minecraft.player);
        }
        for (LivingEntity holder : holders) {
            ItemStackRenderState state = new ItemStackRenderState();
            ITEM_MODELS.updateForTopItem(state, holder.getMainHandItem(), ItemDisplayContext.THIRD_PERSON_RIGHT_HAND,
                    minecraft.level, holder, holder.getId());
            // Each holder's item is drawn at an identity pose with the fixed LIGHT value; the game
            // places it at the entity's hand and lights it with the entity's own packed light.
            state.submit(new PoseStack(), STORAGE, LIGHT, OverlayTexture.NO_OVERLAY, 0);
        }
    }

    private static void renderHand(Minecraft minecraft) {
        HANDS.submitHandsWithItems(new PoseStack(), STORAGE, minecraft.player, LIGHT);
        FeatureRenderDispatcher.renderAllFeatures(PASS, FRAME);
    }
}
