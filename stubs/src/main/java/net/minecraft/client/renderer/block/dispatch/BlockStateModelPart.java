// Stand-in for Minecraft's BlockStateModelPart: one part of a block model (nothing of it is called).
package net.minecraft.client.renderer.block.dispatch;

public interface BlockStateModelPart {
}
