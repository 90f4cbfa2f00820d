package com.velleria.custom_glow_enchantment_outline.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.renderpearl.api.commands.RenderPass;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.rendertype.RenderType;

import org.junit.jupiter.api.Test;

/** The render type mapper reaches submits made through order(n) as well as direct ones. */
class OffsetSubmitNodeCollectorTest {
    @Test
    void orderedSubmitsAreMapped() {
        SubmitNodeStorage storage = new SubmitNodeStorage();
        RenderType mapped = RenderType.create("mapped", null);
        OffsetSubmitNodeCollector collector = new OffsetSubmitNodeCollector(storage, 2, type -> mapped);
        collector.order(-1).submitCustomGeometry(new PoseStack(), RenderType.create("unmapped", null),
                (pose, consumer) -> consumer.addVertex(pose, 0f, 0f, 0f).setColor(-1));
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        try {
            storage.order(1).render(new RenderPass() {
            });
        } finally {
            System.setOut(out);
        }
        String printed = bytes.toString(StandardCharsets.UTF_8);
        assertTrue(printed.contains(" " + mapped.name() + " vertices=1 "), printed);
    }
}
