// Stand-in for Minecraft's DrawableGizmoPrimitives: debug gizmo primitives (nothing of it is called).
package net.minecraft.client.renderer.gizmos;

public class DrawableGizmoPrimitives {
    public static final class Group {
    }
}
