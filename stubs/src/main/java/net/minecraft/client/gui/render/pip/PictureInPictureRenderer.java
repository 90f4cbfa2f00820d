// Stand-in for Minecraft's PictureInPictureRenderer: renders something (here, an entity) into a GUI element's texture.
package net.minecraft.client.gui.render.pip;

import com.mojang.blaze3d.vertex.PoseStack;

public abstract class PictureInPictureRenderer<T> {
    public void prepare(T state) {
        renderToTexture(state, new PoseStack());
    }

    protected abstract void renderToTexture(T state, PoseStack poseStack);
}
