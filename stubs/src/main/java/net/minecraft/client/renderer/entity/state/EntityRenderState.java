// Stand-in for Minecraft's EntityRenderState: an entity's extracted render state (nothing of it is called).
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
    public static final class ShadowPiece {
    }

    public static final class LeashState {
    }
}
