package com.velleria.custom_glow_enchantment_outline.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.renderpearl.api.commands.RenderPass;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** OutlineDeferred keeps one capture per holder and hand; the drawn hull's vertex count tells how many. */
class OutlineDeferredTest {
    /** One 8-hull ring: 8 x 6 faces x 4 corners. */
    private static final List<Hull> HULLS = ShieldOutline.build(1f);
    private static final int VERTICES = 192;
    private static final RenderPass PASS = new RenderPass() {
    };
    private final ItemStack stack = new ItemStack(Items.DIAMOND_SWORD);

    @AfterEach
    void idle() {
        CurrentItem.clear();
        HeldItemHolder.pop();
    }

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
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        try {
            draw.run();
        } finally {
            System.setOut(out);
        }
        return bytes.toString(StandardCharsets.UTF_8).lines()
                .filter(l -> l.contains(" custom_glow_enchantment_outline_hull "))
                .mapToInt(l -> Integer.parseInt(l.replaceAll(".* vertices=(\\d+) .*", "$1"))).sum();
    }

    @Test
    void worldKeepsOneCapturePerHolderAndHand() {
        LivingEntity a = new LivingEntity(5);
        LivingEntity b = new LivingEntity(6);
        capture(a, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, false);
        capture(a, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, false);
        assertEquals(VERTICES, hullVertices(() -> OutlineDeferred.drawPending(PASS)));
        // Drawing drains the list.
        assertEquals(0, hullVertices(() -> OutlineDeferred.drawPending(PASS)));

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
        capture(null, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, true);
        capture(null, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, true);
        capture(null, ItemDisplayContext.FIRST_PERSON_LEFT_HAND, true);
        assertEquals(2 * VERTICES, hullVertices(() -> OutlineDeferred.finishHandAfterItem(PASS)));
        assertEquals(0, hullVertices(() -> OutlineDeferred.finishHandAfterItem(PASS)));
    }
}
