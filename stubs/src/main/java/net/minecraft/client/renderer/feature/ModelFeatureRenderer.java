// Stand-in for Minecraft's ModelFeatureRenderer: the model feature renderer (nothing of it is called).
package net.minecraft.client.renderer.feature;

public class ModelFeatureRenderer {
    public static final class CrumblingOverlay {
    }
}
