/*
 * Checks that a submit made through OffsetSubmitNodeCollector.order(n) still passes through its
 * render-type mapper: one vertex is submitted under an unmapped type and must print under the
 * mapped one.
 */
package com.velleria.custom_glow_enchantment_outline.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.renderpearl.api.commands.RenderPass;

import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.rendertype.RenderType;

import org.junit.jupiter.api.Test;

/** The render type mapper reaches submits made through order(n) as well as direct ones. */
class OffsetSubmitNodeCollectorTest {
    @Test
    void orderedSubmitsAreMapped() {
        SubmitNodeStorage storage = new SubmitNodeStorage();
        RenderType mapped = RenderType.create("mapped", null);
        // With an offset of 2, order(-1) lands in the storage's order 1, which is why the render
        // below reads order(1); the mapper sends every type to mapped.
        OffsetSubmitNodeCollector collector = new OffsetSubmitNodeCollector(storage, 2, type -> mapped);
        collector.order(-1).submitCustomGeometry(new PoseStack(), RenderType.create("unmapped", null),
                (pose, consumer) -> consumer.addVertex(pose, 0f, 0f, 0f).setColor(-1));
        String printed = OutlineDeferredTest.printed(() -> storage.order(1).render(new RenderPass() {
        }));
        assertTrue(printed.contains(" " + mapped.name() + " vertices=1 "), printed);
    }
}
