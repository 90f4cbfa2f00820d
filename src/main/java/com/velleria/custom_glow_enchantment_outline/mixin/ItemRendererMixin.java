/*
 * Mixin on the item renderer (class_918) that adds enchantment outlines around item rendering. At
 * the head of the per-model render method it raises the light of outlined items to full and builds
 * outline hulls. Flat models get a hull from their sprite, other models from their geometry. Just
 * before the built-in item renderer call it submits hulls for trident, shield or captured
 * geometry. Around the static render method it pushes the holding entity onto HeldItemHolder and
 * pops it on return. Each hook that changes the pose stack pushes and pops it in pairs, so the
 * vanilla drawing that follows sees an unchanged stack.
 */
package com.velleria.custom_glow_enchantment_outline.mixin;

import com.velleria.custom_glow_enchantment_outline.client.CustomRendererGeometry;
import com.velleria.custom_glow_enchantment_outline.client.HeldItemHolder;
import com.velleria.custom_glow_enchantment_outline.client.Hull;
import com.velleria.custom_glow_enchantment_outline.client.IrisCompat;
import com.velleria.custom_glow_enchantment_outline.client.ModelOutline;
import com.velleria.custom_glow_enchantment_outline.client.OutlineLatePass;
import com.velleria.custom_glow_enchantment_outline.client.OutlineRenderer;
import com.velleria.custom_glow_enchantment_outline.client.OutlineSilhouette;
import com.velleria.custom_glow_enchantment_outline.client.ShieldOutline;
import com.velleria.custom_glow_enchantment_outline.client.TridentOutline;

import java.util.List;

import net.minecraft.class_1058;
import net.minecraft.class_1087;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2350;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5819;
import net.minecraft.class_777;
import net.minecraft.class_811;
import net.minecraft.class_918;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Outline hooks on the item renderer:
 *   1. outlined items render at full brightness;
 *   2. the entity holding the item is tracked in HeldItemHolder while it renders;
 *   3. baked-model items get an outline hull built and submitted;
 *   4. items drawn by the built-in item renderer get an outline hull as well.
 */
@Mixin(class_918.class)
public abstract class ItemRendererMixin {

    /**
     * Descriptors of the render, renderStatic and renderByItem methods in Mojang-mapped names; the
     * injection annotations below give the intermediary names as literals.
     */
    private static final String RENDER_DESC = "render(Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/item/ItemDisplayContext;ZLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;IILnet/minecraft/client/resources/model/BakedModel;)V";
    private static final String RENDER_STATIC_DESC = "renderStatic(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/item/ItemDisplayContext;ZLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;Lnet/minecraft/world/level/Level;III)V";
    private static final String RENDER_BY_ITEM_TARGET =
            "Lnet/minecraft/client/renderer/BlockEntityWithoutLevelRenderer;renderByItem(Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/item/ItemDisplayContext;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;II)V";

    /** (1) outlined items render at full brightness. */
    @ModifyVariable(method = "method_23179(Lnet/minecraft/class_1799;Lnet/minecraft/class_811;ZLnet/minecraft/class_4587;Lnet/minecraft/class_4597;IILnet/minecraft/class_1087;)V", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private int custom_glow_enchantment_outline$fullBright(int combinedLight, class_1799 itemStack,
                                                           class_811 displayContext) {
        // 0xF000F0 is packed light with 0xF0 (level 15 shifted left by 4) in both the block half
        // and the sky half: (0xF0 << 16) | 0xF0. ordinal = 0 picks the first int parameter,
        // combinedLight, so the overlay int is left alone.
        return OutlineRenderer.shouldOutline(itemStack, displayContext) ? 0xF000F0 : combinedLight;
    }

    /** (2a) push the entity the item belongs to. */
    @Inject(method = "method_23177(Lnet/minecraft/class_1309;Lnet/minecraft/class_1799;Lnet/minecraft/class_811;ZLnet/minecraft/class_4587;Lnet/minecraft/class_4597;Lnet/minecraft/class_1937;III)V", at = @At("HEAD"))
    private void custom_glow_enchantment_outline$pushHolder(class_1309 entity, class_1799 itemStack,
                                                            class_811 displayContext, boolean leftHand,
                                                            class_4587 poseStack, class_4597 bufferSource,
                                                            class_1937 level, int light, int overlay, int seed,
                                                            CallbackInfo ci) {
        // Runs at HEAD, before any nested item render. HeldItemHolder then exposes this entity to
        // the outline code for the whole call.
        HeldItemHolder.push(entity);
    }

    /** (2b) pop it again once the item is done. */
    @Inject(method = "method_23177(Lnet/minecraft/class_1309;Lnet/minecraft/class_1799;Lnet/minecraft/class_811;ZLnet/minecraft/class_4587;Lnet/minecraft/class_4597;Lnet/minecraft/class_1937;III)V", at = @At("RETURN"))
    private void custom_glow_enchantment_outline$popHolder(class_1309 entity, class_1799 itemStack,
                                                           class_811 displayContext, boolean leftHand,
                                                           class_4587 poseStack, class_4597 bufferSource,
                                                           class_1937 level, int light, int overlay, int seed,
                                                           CallbackInfo ci) {
        // A RETURN injection fires before each return instruction of the method, so each exit that
        // returns normally pops what the HEAD hook pushed.
        HeldItemHolder.pop();
    }

    /** (3) build and submit the outline hull of a baked-model item. */
    @Inject(method = "method_23179(Lnet/minecraft/class_1799;Lnet/minecraft/class_811;ZLnet/minecraft/class_4587;Lnet/minecraft/class_4597;IILnet/minecraft/class_1087;)V", at = @At("HEAD"))
    private void custom_glow_enchantment_outline$drawHull(class_1799 itemStack, class_811 displayContext,
                                                          boolean leftHand, class_4587 poseStack,
                                                          class_4597 bufferSource, int combinedLight,
                                                          int combinedOverlay, class_1087 model, CallbackInfo ci) {
        // No hull during the shader pack's shadow pass or for items that are not outlined;
        // returning before the push leaves the pose stack untouched.
        if (IrisCompat.isShadowPass() || !OutlineRenderer.shouldOutline(itemStack, displayContext)) {
            return;
        }

        // Push so that the display transform and scaling below stay local to the hull and do not
        // leak into the vanilla render that runs after this HEAD hook.
        poseStack.method_22903();
        class_1087 transformedModel = model;
        // Applies the transform chosen by displayContext and leftHand to the freshly pushed pose,
        // so the hull lines up with where the model will be drawn.
        transformedModel.method_4709().method_3503(displayContext).method_23075(leftHand, poseStack);

        // Models for which method_4713 returns true get no hull from this hook; popping here keeps
        // the push at 90 balanced.
        if (transformedModel.method_4713()) {
            poseStack.method_22909();
            return;
        }

        // itemPose is the block-space transform; the hull itself is built in
        // pixel units (1 block = 16 px).
        poseStack.method_46416(-0.5f, -0.5f, -0.5f);
        // Copied into a new matrix so the later scale and the pop do not change the recorded
        // value.
        Matrix4f itemPose = new Matrix4f(poseStack.method_23760().method_23761());
        // 0.0625 is 1/16, so a hull vertex at 16 px lands 1 block from the origin.
        poseStack.method_22905(0.0625f, 0.0625f, 0.0625f);

        // Thickness is in pixels, adjusted per display context. For example, 1.5 px with a factor
        // of 0.5 gives 0.75 px, which is about 0.047 block after the 1/16 scale.
        float thickness = OutlineRenderer.thicknessPixels(itemStack)
                * OutlineRenderer.displayScaleFactor(model, displayContext);
        List<Hull> hulls = null;
        if (ModelOutline.isFlat(transformedModel)) {
            // Flat item models: outline the silhouette of their sprite.
            class_1058 sprite = findSprite(transformedModel);
            // If the model has no quads, findSprite returns null, hulls stays null and nothing is
            // submitted.
            if (sprite != null) {
                hulls = OutlineSilhouette.build(sprite.method_45851(), thickness);
            }
        } else {
            hulls = ModelOutline.build(transformedModel, thickness);
        }

        if (hulls != null && !hulls.isEmpty()) {
            // The hull is both submitted now and recorded for the late pass. The late pass gets
            // the pixel-space pose plus the block-space itemPose, lights and model.
            OutlineRenderer.submitOutline(bufferSource, poseStack.method_23760(),
                    itemStack, hulls);
            OutlineLatePass.recordModel(new Matrix4f(poseStack.method_23760().method_23761()),
                    hulls, itemStack, transformedModel, itemPose, displayContext,
                    combinedLight, combinedOverlay);
        }
        // Pops the push at 90 on the path that reached the hull code.
        poseStack.method_22909();
    }

    /** (4) outline items drawn by the built-in item renderer; trident and shield use fixed meshes. */
    @Inject(method = "method_23179(Lnet/minecraft/class_1799;Lnet/minecraft/class_811;ZLnet/minecraft/class_4587;Lnet/minecraft/class_4597;IILnet/minecraft/class_1087;)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_756;method_3166(Lnet/minecraft/class_1799;Lnet/minecraft/class_811;Lnet/minecraft/class_4587;Lnet/minecraft/class_4597;II)V"))
    private void custom_glow_enchantment_outline$drawCustomRendererHull(class_1799 itemStack,
                                                                        class_811 displayContext,
                                                                        boolean leftHand, class_4587 poseStack,
                                                                        class_4597 bufferSource,
                                                                        int combinedLight, int combinedOverlay,
                                                                        class_1087 model, CallbackInfo ci) {
        // Both checks are computed before the guard. Only items that pass the guard choose between
        // a fixed mesh and captured geometry.
        boolean trident = itemStack.method_31574(class_1802.field_8547);
        boolean shield = itemStack.method_31574(class_1802.field_8255);
        if (IrisCompat.isShadowPass() || !OutlineRenderer.shouldOutline(itemStack, displayContext)) {
            return;
        }

        // Other built-in-rendered items use geometry from CustomRendererGeometry. The pose stack
        // is not modified on this path, so no push or pop is needed. The same copied pose serves
        // as both hull pose and item pose.
        if (!trident && !shield) {
            List<Hull> captured = CustomRendererGeometry.hulls(itemStack, displayContext,
                    OutlineRenderer.thicknessPixels(itemStack)
                            * OutlineRenderer.displayScaleFactor(model, displayContext));
            if (captured != null && !captured.isEmpty()) {
                Matrix4f pose = new Matrix4f(poseStack.method_23760().method_23761());
                OutlineRenderer.submitOutline(bufferSource, poseStack.method_23760(),
                        itemStack, captured);
                OutlineLatePass.recordCustom(pose, captured, itemStack,
                        pose, displayContext, combinedLight, combinedOverlay);
            }
            // Returning here skips the fixed-mesh path, and the stack is left as it was.
            return;
        }

        // Copied before the flip and scale so itemPose keeps the unflipped block-space transform;
        // the pose passed as the hull matrix is scaled.
        Matrix4f itemPose = new Matrix4f(poseStack.method_23760().method_23761());
        // Balanced by the pop at 170; both scale calls stay inside this push.
        poseStack.method_22903();
        // Flip Y and Z so the mesh draws in block-entity space.
        poseStack.method_22905(1.0f, -1.0f, -1.0f);
        // Scale to pixel units (1 block = 16 px) so the mesh matches the
        // pixel-unit outline thickness.
        poseStack.method_22905(0.0625f, 0.0625f, 0.0625f);
        float thickness = OutlineRenderer.thicknessPixels(itemStack)
                * OutlineRenderer.displayScaleFactor(model, displayContext);
        // The mesh is built on each call from the current thickness; this path does not check it
        // for null or emptiness.
        List<Hull> hulls = trident ? TridentOutline.build(thickness) : ShieldOutline.build(thickness);
        OutlineRenderer.submitOutline(bufferSource, poseStack.method_23760(),
                itemStack, hulls);
        OutlineLatePass.recordCustom(new Matrix4f(poseStack.method_23760().method_23761()),
                hulls, itemStack, itemPose, displayContext, combinedLight, combinedOverlay);
        poseStack.method_22909();
    }

    /** Sprite of the model's first quad, checking unculled quads first, then each face; null if none. */
    private static class_1058 findSprite(class_1087 model) {
        // The random source is passed to each quad query; it is created fresh on each lookup.
        class_5819 random = class_5819.method_43047();
        List<class_777> quads = model.method_4707(null, null, random);
        if (!quads.isEmpty()) return quads.get(0).method_35788();
        // Faces are tried in the enum's values() order, and the first non-empty face list wins. If
        // every list is empty the method returns null, and the caller skips the outline.
        for (class_2350 direction : class_2350.values()) {
            quads = model.method_4707(null, direction, random);
            if (!quads.isEmpty()) return quads.get(0).method_35788();
        }
        return null;
    }
}
