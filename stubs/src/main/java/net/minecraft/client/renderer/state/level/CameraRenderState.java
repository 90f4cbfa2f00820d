// Stand-in for Minecraft's CameraRenderState: the camera's extracted state (nothing of it is called).
package net.minecraft.client.renderer.state.level;

public class CameraRenderState {
}
