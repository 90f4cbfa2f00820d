// Stand-in for Minecraft's QuadParticleRenderState: a group of particle quads (nothing of it is called).
package net.minecraft.client.renderer.state.level;

public class QuadParticleRenderState {
}
