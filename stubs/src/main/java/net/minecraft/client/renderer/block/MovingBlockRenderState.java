// Stand-in for Minecraft's MovingBlockRenderState: a moving block's state (nothing of it is called).
package net.minecraft.client.renderer.block;

public class MovingBlockRenderState {
}
