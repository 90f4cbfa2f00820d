/*
 * Decides whether a held item gets an outline, picks the outline colour and emits box hulls as
 * vertices. shouldOutline applies the vetoes in a fixed order: shader shadow pass, GUI preview,
 * display context, the player's own item seen in third person, display mode, then the per-item
 * toggles and the whitelist. colorAt picks a fixed or wall-clock rainbow colour for either the
 * totem or every other item, then pulls it toward red while durability is critical. The submit
 * helpers scale the pose to 1/16 and pass every hull to box-building helpers, which call colorAt
 * once per vertex. RAINBOW_CLOCK is the one piece of mutable state, and every colorAt call in
 * global mode reads and advances it.
 */
package com.velleria.custom_glow_enchantment_outline.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.velleria.custom_glow_enchantment_outline.util.OutlineConfig;
import com.velleria.custom_glow_enchantment_outline.util.RainbowColor;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.OrderedSubmitNodeCollector;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

/**
 * Geometry and colour helpers for the held-item outline: decides <em>what</em> to draw,
 * <em>how</em> it is coloured, and submits the hull geometry.
 */
public final class OutlineRenderer {

    /** Submit order slots for the hand outline and hand repaint passes. */
    public static final int HAND_OUTLINE_ORDER = 1000;
    public static final int HAND_REPAINT_ORDER = 2000;

    /** Remaining durability fraction at or below which the alert pulses red. */
    private static final float ALERT_THRESHOLD = 0.02F;
    /** Alert pulse period in ms. */
    private static final long ALERT_FADE_PERIOD_MS = 1200L;
    /**
     * Pure red target of the alert blend; it carries no alpha byte, and withAlpha adds alpha only
     * after the blend.
     */
    private static final int ALERT_COLOR_RGB = 0xFF0000;

    /** The native outline path is disabled. */
    public static final boolean NATIVE_OUTLINE = false;

    private OutlineRenderer() {}

    /**
     * Accepts every first-person context plus the two third-person hand contexts; GUI, ground and
     * every other context return false.
     */
    public static boolean isHeldContext(ItemDisplayContext context) {
        return context.firstPerson() || context == ItemDisplayContext.THIRD_PERSON_LEFT_HAND
                || context == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND;
    }

    /** Totem of Undying has its own outline settings (toggle, colour, thickness, rainbow). */
    public static boolean isTotem(ItemStack stack) {
        return stack.is(Items.TOTEM_OF_UNDYING);
    }

    /** Outline colour at model y = 8 with full alpha. */
    public static int outlineColorArgb(ItemStack stack) {
        return colorAt(stack, 8.0F, 1.0F);
    }

    /** Whether a stack in the given display context gets an outline. */
    public static boolean shouldOutline(ItemStack stack, ItemDisplayContext context) {
        // No outline during the shader shadow pass.
        if (IrisCompat.isShadowPass()) return false;
        // No outline while the GUI preview is active.
        if (GuiPreview.isActive()) return false;
        // Context and emptiness are checked before any item lookup, so an empty stack never
        // reaches the registry or whitelist calls below.
        if (!isHeldContext(context) || stack.isEmpty()) return false;
        // Skip third-person copies of the local player's own item while the camera is first-person.
        if (isForeignCopyOfOwnItem(context)) return false;
        // In "self" display mode, items held by anyone but the local player get no outline.
        if ("self".equals(OutlineConfig.INSTANCE.displayMode) && !HeldItemHolder.isLocalPlayer()) return false;
        // The totem returns here, before the shield and general checks, so its outline depends
        // only on totemEnabled and the whitelist, never on outlineEnabled.
        if (isTotem(stack)) return OutlineConfig.INSTANCE.totemEnabled && whitelisted(stack);
        // A shield needs its own toggle and must still pass outlineEnabled and the whitelist on
        // the next line.
        if (stack.is(Items.SHIELD) && !OutlineConfig.INSTANCE.shieldEnabled) return false;
        return OutlineConfig.INSTANCE.outlineEnabled && whitelisted(stack);
    }

    private static boolean isForeignCopyOfOwnItem(ItemDisplayContext context) {
        // A first-person render or the hand phase is never treated as a duplicate of the player's
        // own item.
        if (context.firstPerson() || CurrentItem.handPhase()) return false;
        if (!HeldItemHolder.isStrictlyLocalPlayer()) return false;
        // Returns true only when the camera is first-person; in other camera views the
        // third-person render of the player's own item keeps its outline.
        return Minecraft.getInstance().options.getCameraType().isFirstPerson();
    }

    private static boolean whitelisted(ItemStack stack) {
        // The whitelist gets both the registry id and whether the stack carries any enchantment.
        return OutlineConfig.INSTANCE.whitelistAllows(itemId(stack),
                EnchantmentHelper.hasAnyEnchantments(stack));
    }

    public static String itemId(ItemStack stack) {
        // Registry key in namespace:path form, e.g. "minecraft:trident".
        return BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
    }

    public static float thicknessPixels(ItemStack stack) {
        // The totem takes its thickness from its own setting; every other item shares the general
        // one.
        return isTotem(stack) ? OutlineConfig.INSTANCE.totemThicknessPixels() : OutlineConfig.INSTANCE.thicknessPixels();
    }

    /** Prebuilt hulls for items whose held model isn't a flat sprite (empty otherwise). */
    public static List<Hull> specialOutlineQuads(ItemStack stack) {
        // Thickness is resolved once and passed to the builders, so trident and shield hulls widen
        // with the same setting as sprite outlines.
        float t = thicknessPixels(stack);
        if (stack.is(Items.TRIDENT)) return TridentOutline.build(t);
        if (stack.is(Items.SHIELD)) return ShieldOutline.build(t);
        // Any item other than trident and shield gets an immutable empty list.
        return List.of();
    }

    /** Outline hulls with the hull render type, in 1/16 block units. */
    public static void submitOutline(OrderedSubmitNodeCollector collector, PoseStack poseStack,
                                     ItemStack stack, List<Hull> outlineQuads) {
        poseStack.pushPose();
        // 0.0625 is 1/16, so hull coordinates in model pixels become block units: an edge at x =
        // 16 lands at 1.0.
        poseStack.scale(0.0625F, 0.0625F, 0.0625F);
        collector.submitCustomGeometry(poseStack, HullRenderTypes.hull(),
                (pose, consumer) -> {
                    // Alpha scale 1 gives full opacity; box clamps z to the hull's own maxZ, which
                    // leaves the hull unchanged.
                    for (Hull q : outlineQuads) box(consumer, pose, stack, 1.0F, q);
                });
        // The push/pop pair keeps the 1/16 scale out of the caller's transform.
        poseStack.popPose();
    }

    /** Hand outline hulls with the shader-colour render type. */
    public static void submitHandOutline(OrderedSubmitNodeCollector collector, PoseStack poseStack,
                                         ItemStack stack, List<Hull> outlineQuads) {
        poseStack.pushPose();
        poseStack.scale(0.0625F, 0.0625F, 0.0625F);
        collector.submitCustomGeometry(poseStack, HullRenderTypes.shaderColor(true),
                (pose, consumer) -> {
                    for (Hull q : outlineQuads) boxShaderColor(consumer, pose, stack, 1.0F, q);
                });
        poseStack.popPose();
    }

    /** Colour hulls plus depth stamp, submitted at order -1. */
    public static void submitHandOutlineOrdered(SubmitNodeCollector collector, PoseStack poseStack,
                                                ItemStack stack, List<Hull> outlineQuads) {
        // Both submissions below go through this same order-slot collector: colour hulls first,
        // then the depth stamp.
        OrderedSubmitNodeCollector ordered = collector.order(-1);
        poseStack.pushPose();
        poseStack.scale(0.0625F, 0.0625F, 0.0625F);
        ordered.submitCustomGeometry(poseStack, HullRenderTypes.shaderColor(false),
                (pose, consumer) -> {
                    for (Hull q : outlineQuads) boxShaderColor(consumer, pose, stack, 1.0F, q);
                });
        ordered.submitCustomGeometry(poseStack, HullRenderTypes.depth(),
                (pose, consumer) -> {
                    for (Hull q : outlineQuads) {
                        // Mid-depth of the hull, e.g. z from 7.0 to 9.0 gives 8.0; the stamp is
                        // one flat rectangle covering the hull's x/y bounds at that depth.
                        float zm = (q.minZ() + q.maxZ()) * 0.5F;
                        // Corner order min/min, min/max, max/max, max/min traces one quad around
                        // the rectangle; the colour is constant opaque white.
                        consumer.addVertex(pose, q.minX(), q.minY(), zm).setColor(0xFFFFFFFF);
                        consumer.addVertex(pose, q.minX(), q.maxY(), zm).setColor(0xFFFFFFFF);
                        consumer.addVertex(pose, q.maxX(), q.maxY(), zm).setColor(0xFFFFFFFF);
                        consumer.addVertex(pose, q.maxX(), q.minY(), zm).setColor(0xFFFFFFFF);
                    }
                });
        poseStack.popPose();
    }

    /** Colour hulls plus depth stamp for flat items in the hand phase. */
    public static void submitHandOutlineFlat(OrderedSubmitNodeCollector collector, PoseStack poseStack,
                                             ItemStack stack, List<Hull> outlineQuads) {
        poseStack.pushPose();
        poseStack.scale(0.0625F, 0.0625F, 0.0625F);
        // Same two passes as submitHandOutlineOrdered, but on the caller's collector instead of an
        // order(-1) one.
        collector.submitCustomGeometry(poseStack, HullRenderTypes.shaderColor(false),
                (pose, consumer) -> {
                    for (Hull q : outlineQuads) boxShaderColor(consumer, pose, stack, 1.0F, q);
                });
        // Depth stamp: a flat quad per hull at its mid z.
        collector.submitCustomGeometry(poseStack, HullRenderTypes.depth(),
                (pose, consumer) -> {
                    for (Hull q : outlineQuads) {
                        float zm = (q.minZ() + q.maxZ()) * 0.5F;
                        consumer.addVertex(pose, q.minX(), q.minY(), zm).setColor(0xFFFFFFFF);
                        consumer.addVertex(pose, q.minX(), q.maxY(), zm).setColor(0xFFFFFFFF);
                        consumer.addVertex(pose, q.maxX(), q.maxY(), zm).setColor(0xFFFFFFFF);
                        consumer.addVertex(pose, q.maxX(), q.minY(), zm).setColor(0xFFFFFFFF);
                    }
                });
        poseStack.popPose();
    }

    /** Depth-only flat quads, one per hull at its mid z. */
    public static void submitDepth(OrderedSubmitNodeCollector collector, PoseStack poseStack,
                                   List<Hull> outlineQuads) {
        poseStack.pushPose();
        poseStack.scale(0.0625F, 0.0625F, 0.0625F);
        // Depth pass only; no stack is passed in, so no outline colour is computed.
        collector.submitCustomGeometry(poseStack, HullRenderTypes.depth(),
                (pose, consumer) -> {
                    for (Hull q : outlineQuads) {
                        float zm = (q.minZ() + q.maxZ()) * 0.5F;
                        consumer.addVertex(pose, q.minX(), q.minY(), zm).setColor(0xFFFFFFFF);
                        consumer.addVertex(pose, q.minX(), q.maxY(), zm).setColor(0xFFFFFFFF);
                        consumer.addVertex(pose, q.maxX(), q.maxY(), zm).setColor(0xFFFFFFFF);
                        consumer.addVertex(pose, q.maxX(), q.minY(), zm).setColor(0xFFFFFFFF);
                    }
                });
        poseStack.popPose();
    }

    // --------- colour ---------

    public static int colorAt(ItemStack stack, float modelY, float alphaScale) {
        OutlineConfig config = OutlineConfig.INSTANCE;
        boolean totem = isTotem(stack);
        // "global" rainbow mode runs on one continuous wall-clock channel per category (weapons / totem).
        String mode = totem ? config.totemRainbowMode : config.rainbowMode;
        int rgb;
        if ("global".equals(mode)) {
            float[] c = RAINBOW_CLOCK.rgb(totem);
            // Clock channels are scaled by 255 and truncated, then packed as R<<16 | G<<8 | B;
            // e.g. 0.5 gives 127.
            rgb = ((int) (c[0] * 255.0F) << 16) | ((int) (c[1] * 255.0F) << 8) | (int) (c[2] * 255.0F);
        } else {
            // Non-global mode uses the configured fixed colour for the category.
            rgb = totem ? config.totemColorRgb() : config.colorRgb();
        }
        // The alert blend runs after either colour source; at fade 0.5, green 0x00FF00 becomes
        // 0x7F7F00.
        if (isAlertActive(stack)) rgb = lerpRgb(rgb, ALERT_COLOR_RGB, fadeFactor());
        // Alpha is 255 times alphaScale, truncated and then clamped in withAlpha; e.g. 0.5 gives
        // 127.
        return withAlpha(rgb, (int) (255.0F * alphaScale));
    }

    /** Per-channel linear blend: t = 0 gives {@code from}, 1 gives {@code to}. */
    private static int lerpRgb(int from, int to, float t) {
        // Mth.lerp computes a + t*(b - a), and the int cast truncates; e.g. t 0.5 between 0 and
        // 255 gives 127.
        int r = (int) Mth.lerp(t, (from >> 16) & 255, (to >> 16) & 255);
        int g = (int) Mth.lerp(t, (from >> 8) & 255, (to >> 8) & 255);
        int b = (int) Mth.lerp(t, from & 255, to & 255);
        return (r << 16) | (g << 8) | b;
    }

    /**
     * One instance serves every colorAt call, so both category phases advance on the same
     * timeline.
     */
    private static final RainbowClock RAINBOW_CLOCK = new RainbowClock();

    /**
     * Wall-clock rainbow phases for weapons and totem; each phase advances by the
     * elapsed milliseconds scaled by its configured speed.
     */
    private static final class RainbowClock {
        /**
         * Phases start at the current epoch millisecond, so the first colour depends on wall-clock
         * time rather than starting at zero.
         */
        private long last = System.currentTimeMillis();
        private double weaponsPhase = last;
        private double totemPhase = last;

        /** Speed 0.5 runs at 1x; each 0.5 step up or down multiplies or divides by 8. */
        private static double rate(float speed) {
            // 8^((speed - 0.5) * 2): speed 0.5 gives 1, 1.0 gives 8, 0.0 gives 1/8, and 0.75 gives
            // about 2.83.
            return Math.pow(8.0, (speed - 0.5F) * 2.0);
        }

        float[] rgb(boolean totem) {
            OutlineConfig config = OutlineConfig.INSTANCE;
            long now = System.currentTimeMillis();
            long delta = now - last;
            // Calls within the same millisecond, or with a clock that moved back, leave the phases
            // and last untouched.
            if (delta > 0L) {
                last = now;
                // Both phases advance on every call, whichever category asked, so each channel
                // stays continuous; e.g. 16 ms at speed 1.0 adds 128.
                weaponsPhase += delta * rate(config.rainbowSpeed);
                totemPhase += delta * rate(config.totemRainbowSpeed);
            }
            // The phase is truncated to whole units before RainbowColor turns it into an RGB
            // triple.
            return RainbowColor.rgb((long) (totem ? totemPhase : weaponsPhase));
        }
    }

    /** Breathing 0 → 1 → 0 over ALERT_FADE_PERIOD_MS (wall clock). */
    private static float fadeFactor() {
        // Position inside the 1200 ms cycle as 0..1; e.g. 300 ms in gives phase 0.25.
        double phase = (System.currentTimeMillis() % ALERT_FADE_PERIOD_MS) / (double) ALERT_FADE_PERIOD_MS;
        // Raised cosine: phase 0 gives 0, 0.25 gives 0.5, 0.5 gives 1, then it falls back to 0.
        return (float) (0.5 - 0.5 * Math.cos(2.0 * Math.PI * phase));
    }

    /** Active whenever the toggle is on and the stack sits at or below the danger threshold. */
    public static boolean isAlertActive(ItemStack stack) {
        // Both the toggle and critical durability are required.
        return OutlineConfig.INSTANCE.durabilityAlertEnabled && isCriticalDurability(stack);
    }

    private static int withAlpha(int rgb, int alpha) {
        // Alpha is clamped to 0..255 before packing, so an alphaScale above 1 or below 0 stays a
        // valid byte.
        return ARGB.color(Mth.clamp(alpha, 0, 255), (rgb >> 16) & 255, (rgb >> 8) & 255, rgb & 255);
    }

    private static boolean isCriticalDurability(ItemStack stack) {
        // Non-damageable stacks and a max damage of zero or less return false before the division
        // below.
        if (!stack.isDamageableItem()) return false;
        int max = stack.getMaxDamage();
        if (max <= 0) return false;
        // E.g. max 100 with damage 98 leaves about 0.02 and triggers the alert; damage 97 leaves
        // 0.03 and does not.
        float remaining = 1.0F - (float) stack.getDamageValue() / max;
        return remaining <= ALERT_THRESHOLD;
    }

    // --------- render types and vertex helpers ---------

    public static RenderType hullRenderType() {
        return HullRenderTypes.hull();
    }

    /**
     * Texture under the mod's namespace, used as the eyes render type's texture.
     */
    private static final Identifier WHITE_TEXTURE = Identifier.fromNamespaceAndPath("custom_glow_enchantment_outline",
            "textures/white.png");

    public static Identifier whiteTexture() {
        return WHITE_TEXTURE;
    }

    public static void boxFlatItemColor(VertexConsumer c, PoseStack.Pose pose, ItemStack stack, Hull q) {
        // A fixed plane at z = 8.4, whatever the hull's own depth, so all four corners lie at one
        // depth.
        float z = 8.4F;
        evItem(c, pose, stack, q.minX(), q.minY(), z);
        evItem(c, pose, stack, q.minX(), q.maxY(), z);
        evItem(c, pose, stack, q.maxX(), q.maxY(), z);
        evItem(c, pose, stack, q.maxX(), q.minY(), z);
    }

    /** Full-bright item-format vertex with a front-facing normal. */
    private static void evItem(VertexConsumer c, PoseStack.Pose pose, ItemStack stack, float x, float y, float z) {
        // UV 0,0 reads a single texel, no overlay, full-bright light and a +z normal; colour is
        // sampled at this vertex's y.
        c.addVertex(pose, x, y, z).setColor(colorAt(stack, y, 1.0F)).setUv(0.0F, 0.0F)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(pose, 0.0F, 0.0F, 1.0F);
    }

    public static void boxFlatGlow(VertexConsumer c, PoseStack.Pose pose, ItemStack stack, Hull q, float scale) {
        float z = 8.4F;
        ev(c, pose, stack, q.minX(), q.minY(), z, scale);
        ev(c, pose, stack, q.minX(), q.maxY(), z, scale);
        ev(c, pose, stack, q.maxX(), q.maxY(), z, scale);
        ev(c, pose, stack, q.maxX(), q.minY(), z, scale);
    }

    public static void boxFlatShaderColor(VertexConsumer c, PoseStack.Pose pose, ItemStack stack, Hull q,
                                          float rgbScale) {
        // Uses the hull's own front z, unlike the Behind variant, which uses the fixed 8.4 plane.
        float z = q.maxZ();
        // Each corner takes its colour at its own y with full alpha, scaled by rgbScale.
        c.addVertex(pose, q.minX(), q.minY(), z).setColor(scaledColorAt(stack, q.minY(), 1.0F, rgbScale));
        c.addVertex(pose, q.minX(), q.maxY(), z).setColor(scaledColorAt(stack, q.maxY(), 1.0F, rgbScale));
        c.addVertex(pose, q.maxX(), q.maxY(), z).setColor(scaledColorAt(stack, q.maxY(), 1.0F, rgbScale));
        c.addVertex(pose, q.maxX(), q.minY(), z).setColor(scaledColorAt(stack, q.minY(), 1.0F, rgbScale));
    }

    public static void boxFlatShaderColorBehind(VertexConsumer c, PoseStack.Pose pose, ItemStack stack, Hull q,
                                                float rgbScale) {
        float z = 8.4F;
        c.addVertex(pose, q.minX(), q.minY(), z).setColor(scaledColorAt(stack, q.minY(), 1.0F, rgbScale));
        c.addVertex(pose, q.minX(), q.maxY(), z).setColor(scaledColorAt(stack, q.maxY(), 1.0F, rgbScale));
        c.addVertex(pose, q.maxX(), q.maxY(), z).setColor(scaledColorAt(stack, q.maxY(), 1.0F, rgbScale));
        c.addVertex(pose, q.maxX(), q.minY(), z).setColor(scaledColorAt(stack, q.minY(), 1.0F, rgbScale));
    }

    public static RenderType eyesType() {
        return RenderTypes.eyes(WHITE_TEXTURE);
    }

    public static RenderType stampType() {
        return RenderTypes.waterMask();
    }

    /** Full-bright vertex whose RGB is scaled by {@code scale}; alpha is kept. */
    private static void ev(VertexConsumer consumer, PoseStack.Pose pose, ItemStack stack, float x, float y, float z,
                           float scale) {
        int c = colorAt(stack, y, 1.0F);
        // Alpha is kept while RGB is scaled and rounded; e.g. red 200 at scale 0.5 becomes 100.
        int a = (c >>> 24) & 255;
        int r = Math.round(((c >> 16) & 255) * scale);
        int g = Math.round(((c >> 8) & 255) * scale);
        int b = Math.round((c & 255) * scale);
        // Unlike evItem, the normal here points along +y.
        consumer.addVertex(pose, x, y, z).setColor(ARGB.color(a, r, g, b)).setUv(0.0F, 0.0F)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(pose, 0.0F, 1.0F, 0.0F);
    }

    public static void boxEntity(VertexConsumer c, PoseStack.Pose pose, ItemStack stack, Hull hull, float scale) {
        // Each face in Hull.FACES lists corner indices; every corner is looked up on the hull and
        // emitted as a full-bright vertex.
        for (int[] face : Hull.FACES) {
            for (int corner : face) {
                ev(c, pose, stack, hull.x(corner), hull.y(corner), hull.z(corner), scale);
            }
        }
    }

    /** Flat quad at z = 8.4, emitted in both windings. */
    public static void boxBaseFlat(VertexConsumer c, PoseStack.Pose pose, ItemStack stack, Hull q, float scale) {
        float z = 8.4F;
        ev(c, pose, stack, q.minX(), q.minY(), z, scale);
        ev(c, pose, stack, q.minX(), q.maxY(), z, scale);
        ev(c, pose, stack, q.maxX(), q.maxY(), z, scale);
        ev(c, pose, stack, q.maxX(), q.minY(), z, scale);
        // The second four vertices retrace the quad in reverse, so it is visible from both sides
        // when back faces are culled.
        ev(c, pose, stack, q.maxX(), q.minY(), z, scale);
        ev(c, pose, stack, q.maxX(), q.maxY(), z, scale);
        ev(c, pose, stack, q.minX(), q.maxY(), z, scale);
        ev(c, pose, stack, q.minX(), q.minY(), z, scale);
    }

    /** Position-only flat quad at the hull's mid z, emitted in both windings. */
    public static void boxStampFlat(VertexConsumer c, PoseStack.Pose pose, Hull q) {
        float zm = (q.minZ() + q.maxZ()) * 0.5F;
        // Position only, with no colour, UV or normal, so the consumer's format must need nothing
        // more.
        c.addVertex(pose, q.minX(), q.minY(), zm);
        c.addVertex(pose, q.minX(), q.maxY(), zm);
        c.addVertex(pose, q.maxX(), q.maxY(), zm);
        c.addVertex(pose, q.maxX(), q.minY(), zm);
        c.addVertex(pose, q.maxX(), q.minY(), zm);
        c.addVertex(pose, q.maxX(), q.maxY(), zm);
        c.addVertex(pose, q.minX(), q.maxY(), zm);
        c.addVertex(pose, q.minX(), q.minY(), zm);
    }

    public static void box(VertexConsumer consumer, PoseStack.Pose pose, ItemStack stack, float alphaScale, Hull q) {
        // Clamping to the hull's own maxZ changes nothing, so every face is emitted as built.
        boxScaled(consumer, pose, stack, alphaScale, 1.0F, q, q.maxZ());
    }

    public static void boxShaderColor(VertexConsumer consumer, PoseStack.Pose pose, ItemStack stack, float rgbScale,
                                      Hull q) {
        boxScaled(consumer, pose, stack, 1.0F, rgbScale, q, q.maxZ());
    }

    public static void boxCappedFront(VertexConsumer consumer, PoseStack.Pose pose, ItemStack stack, float alphaScale,
                                      Hull q) {
        // A hull reaching z = 9 is flattened so its front vertices sit at 8.349999; a hull wholly
        // behind that plane is unchanged.
        boxScaled(consumer, pose, stack, alphaScale, 1.0F, q, cappedZ2(q));
    }

    public static void boxShaderColorCappedFront(VertexConsumer consumer, PoseStack.Pose pose, ItemStack stack,
                                                 float rgbScale, Hull q) {
        boxScaled(consumer, pose, stack, 1.0F, rgbScale, q, cappedZ2(q));
    }

    /** Front z of the hull, capped just below 8.35. */
    private static float cappedZ2(Hull q) {
        // Strictly below 8.35, so a capped front never reaches that value.
        return Math.min(q.maxZ(), 8.349999F);
    }

    /** All hull faces, with every vertex z clamped to {@code maxZ}. */
    private static void boxScaled(VertexConsumer consumer, PoseStack.Pose pose, ItemStack stack, float alphaScale,
                                  float rgbScale, Hull hull, float maxZ) {
        for (int[] face : Hull.FACES) {
            // Only z is clamped; x and y come straight from the hull, and each face uses its first
            // four corner indices as one quad.
            quad(consumer, pose, stack, alphaScale, rgbScale,
                    hull.x(face[0]), hull.y(face[0]), Math.min(hull.z(face[0]), maxZ),
                    hull.x(face[1]), hull.y(face[1]), Math.min(hull.z(face[1]), maxZ),
                    hull.x(face[2]), hull.y(face[2]), Math.min(hull.z(face[2]), maxZ),
                    hull.x(face[3]), hull.y(face[3]), Math.min(hull.z(face[3]), maxZ));
        }
    }

    private static void boxBounds(VertexConsumer consumer, PoseStack.Pose pose, ItemStack stack, float alphaScale,
                                  float rgbScale, float x1, float y1, float z1, float x2, float y2, float z2) {
        // Axis-aligned box from two opposite corners: the six quads are the x1, x2, y1, y2, z1 and
        // z2 faces, in that order.
        quad(consumer, pose, stack, alphaScale, rgbScale, x1, y1, z1, x1, y2, z1, x1, y2, z2, x1, y1, z2);
        quad(consumer, pose, stack, alphaScale, rgbScale, x2, y1, z2, x2, y2, z2, x2, y2, z1, x2, y1, z1);
        quad(consumer, pose, stack, alphaScale, rgbScale, x1, y1, z1, x1, y1, z2, x2, y1, z2, x2, y1, z1);
        quad(consumer, pose, stack, alphaScale, rgbScale, x1, y2, z2, x1, y2, z1, x2, y2, z1, x2, y2, z2);
        quad(consumer, pose, stack, alphaScale, rgbScale, x2, y1, z1, x2, y2, z1, x1, y2, z1, x1, y1, z1);
        quad(consumer, pose, stack, alphaScale, rgbScale, x1, y1, z2, x1, y2, z2, x2, y2, z2, x2, y1, z2);
    }

    private static void quad(VertexConsumer consumer, PoseStack.Pose pose, ItemStack stack, float alphaScale,
                             float rgbScale, float x1, float y1, float z1, float x2, float y2, float z2,
                             float x3, float y3, float z3, float x4, float y4, float z4) {
        // Each vertex's colour is computed separately, so in global mode each colorAt call may
        // advance the rainbow clock.
        consumer.addVertex(pose, x1, y1, z1).setColor(scaledColorAt(stack, y1, alphaScale, rgbScale));
        consumer.addVertex(pose, x2, y2, z2).setColor(scaledColorAt(stack, y2, alphaScale, rgbScale));
        consumer.addVertex(pose, x3, y3, z3).setColor(scaledColorAt(stack, y3, alphaScale, rgbScale));
        consumer.addVertex(pose, x4, y4, z4).setColor(scaledColorAt(stack, y4, alphaScale, rgbScale));
    }

    /** Outline colour with RGB scaled by {@code rgbScale} (alpha untouched). */
    private static int scaledColorAt(ItemStack stack, float y, float alphaScale, float rgbScale) {
        int color = colorAt(stack, y, alphaScale);
        // At scale 1 the colour is returned exactly; otherwise channels are rounded, e.g. 255 at
        // 0.5 gives 128.
        if (rgbScale == 1.0F) return color;
        return ARGB.color((color >>> 24) & 255, Math.round(((color >> 16) & 255) * rgbScale),
                Math.round(((color >> 8) & 255) * rgbScale), Math.round((color & 255) * rgbScale));
    }
}
