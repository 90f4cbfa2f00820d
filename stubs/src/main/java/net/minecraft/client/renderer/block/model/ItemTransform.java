// Stand-in for Minecraft's ItemTransform: an item model's placement in one display context.
package net.minecraft.client.renderer.block.model;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Vector3f;
import org.joml.Vector3fc;

public record ItemTransform(Vector3fc translation, Vector3fc scale) {
    public static final ItemTransform NO_TRANSFORM = new ItemTransform(new Vector3f(), new Vector3f(1f, 1f, 1f));

    /** A transform of uniform scale and no translation. */
    public static ItemTransform scaled(float scale) {
        return new ItemTransform(new Vector3f(), new Vector3f(scale, scale, scale));
    }

    public void apply(boolean leftHand, PoseStack.Pose pose) {
        pose.pose().translate(leftHand ? -translation.x() : translation.x(), translation.y(), translation.z());
        pose.pose().scale(scale.x(), scale.y(), scale.z());
    }
}
