/*
 * Tests OutlineDeferred's capture lists through the hull draws they print: each capture passes the
 * same 192-vertex shield ring, so the summed vertex count of the hull lines tells how many
 * captures survived. World captures are kept once per holder and hand and drained by drawPending;
 * hand captures keep the latest per hand and are drained by finishHandAfterItem. A last test
 * submits a unit quad through the shader hand path and checks that the grown hull is centred on
 * it.
 */
package com.velleria.custom_glow_enchantment_outline.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.renderpearl.api.commands.RenderPass;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.joml.Vector3f;
import org.joml.Vector3fc;
import org.junit.jupiter.api.Test;

/** OutlineDeferred keeps one capture per holder and hand; the drawn hull's vertex count tells how many. */
class OutlineDeferredTest {
    /** One 8-hull ring: 8 x 6 faces x 4 corners. */
    private static final List<Hull> HULLS = ShieldOutline.build(1f);
    /**
     * A hull-line sum of n x VERTICES means n captures were drawn.
     */
    private static final int VERTICES = 192;
    private static final RenderPass PASS = new RenderPass() {
    };
    private final ItemStack stack = new ItemStack(Items.DIAMOND_SWORD);

    /**
     * Clears the current item and pops the holder so the static render state starts idle for the
     * next test.
     */
    @AfterEach
    void idle() {
        CurrentItem.clear();
        HeldItemHolder.pop();
    }

    /**
     * The holder (possibly null) and the display context are set before capturing because the
     * tests below show captures kept or replaced by holder and hand; poses, quads and colours are
     * empty since only the count is checked.
     */
    private void capture(LivingEntity holder, ItemDisplayContext context, boolean hand) {
        HeldItemHolder.push(holder);
        CurrentItem.set(stack, context, null);
        if (hand) {
            OutlineDeferred.captureHand(new PoseStack(), stack, HULLS, List.of(), new int[0], 0, 0, null);
        } else {
            OutlineDeferred.capture(new PoseStack(), stack, HULLS, List.of(), new int[0], 0, 0, null);
        }
    }

    /** The vertices of the hull draw that {@code draw} prints (0 when it draws none). */
    private static int hullVertices(Runnable draw) {
        // Keeps only lines naming the hull render type and adds up their vertices= field, so
        // several hull draws in one call sum up.
        return printed(draw).lines()
                .filter(l -> l.contains(" custom_glow_enchantment_outline_hull "))
                .mapToInt(l -> Integer.parseInt(l.replaceAll(".* vertices=(\\d+) .*", "$1"))).sum();
    }

    /** What {@code draw} prints to standard output. */
    static String printed(Runnable draw) {
        // Swaps System.out for a UTF-8 buffer and restores it in finally, so an exception in draw
        // still gives stdout back to later tests.
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        try {
            draw.run();
        } finally {
            System.setOut(out);
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }

    @Test
    void worldKeepsOneCapturePerHolderAndHand() {
        LivingEntity a = new LivingEntity(5);
        LivingEntity b = new LivingEntity(6);
        // Two captures of the same holder and hand collapse to one: a single 192-vertex hull.
        capture(a, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, false);
        capture(a, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, false);
        assertEquals(VERTICES, hullVertices(() -> OutlineDeferred.drawPending(PASS)));
        // Drawing drains the list.
        assertEquals(0, hullVertices(() -> OutlineDeferred.drawPending(PASS)));

        // Holder a's right and left hands are separate, and b's two right-hand captures collapse,
        // giving 3 draws.
        capture(a, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, false);
        capture(a, ItemDisplayContext.THIRD_PERSON_LEFT_HAND, false);
        capture(b, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, false);
        capture(b, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, false);
        assertEquals(3 * VERTICES, hullVertices(() -> OutlineDeferred.drawPending(PASS)));

        // Without a holder, world captures are all kept.
        capture(null, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, false);
        capture(null, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, false);
        assertEquals(2 * VERTICES, hullVertices(() -> OutlineDeferred.drawPending(PASS)));
    }

    @Test
    void handKeepsTheLatestCaptureEvenWithoutAHolder() {
        // The right hand captured twice keeps only the latest, plus the left hand: 2 hull draws,
        // even though no holder was pushed.
        capture(null, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, true);
        capture(null, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, true);
        capture(null, ItemDisplayContext.FIRST_PERSON_LEFT_HAND, true);
        assertEquals(2 * VERTICES, hullVertices(() -> OutlineDeferred.finishHandAfterItem(PASS)));
        assertEquals(0, hullVertices(() -> OutlineDeferred.finishHandAfterItem(PASS)));
    }

    @Test
    void handShaderHullGrowsAboutTheItemCentre() {
        // A unit square in x and y at z 0.5, used as the item's only quad, to see how the shader
        // hull is grown around it.
        Vector3fc[] corners = {new Vector3f(0, 0, 0.5f), new Vector3f(0, 1, 0.5f), new Vector3f(1, 1, 0.5f),
                new Vector3f(1, 0, 0.5f)};
        BakedQuad quad = new BakedQuad(corners, new long[4], new BakedQuad.MaterialInfo(null,
                OutlineRenderer.hullRenderType(), OutlineRenderer.hullRenderType(), -1));
        SubmitNodeStorage storage = new SubmitNodeStorage();
        OutlineDeferred.submitHandShader(storage, new PoseStack(), stack, HULLS, List.of(quad), new int[0], 0, 0,
                ItemStackRenderState.FoilType.NONE);
        String line = printed(() -> storage.render(PASS)).strip();
        // The 0..1 quad grows evenly on each side: x from below 0 to above 1, centred on 0.5.
        String[] x = line.replaceAll(".* at=([-0-9.]+)\\.\\.([-0-9.]+),.*", "$1 $2").split(" ");
        // x[0] and x[1] are the printed x range; for a growth g it reads -g..1+g, so the minimum
        // is negative and the two ends sum to 1.
        assertTrue(Float.parseFloat(x[0]) < 0, line);
        assertEquals(1f, Float.parseFloat(x[0]) + Float.parseFloat(x[1]), 0.002f, line);
    }
}
