// Stand-in for Minecraft's SpriteContents: a sprite's pixels; every stand-in sprite is a blank, fully opaque placeholder.
package net.minecraft.client.renderer.texture;

import it.unimi.dsi.fastutil.ints.IntList;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.Identifier;

public class SpriteContents {
    private final Identifier name;
    private final int width;
    private final int height;
    private int printedFrame = -1;

    public SpriteContents(Identifier name, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public Identifier name() {
        return name;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    /**
     * The animation frames that differ (one here). Reading them prints `sprite <step> <name> read`, once a
     * frame: the mod reads them only when it traces a sprite afresh, so the line shows its cache missing.
     */
    public IntList getUniqueFrames() {
        if (printedFrame != GameRenderer.frameCount()) {
            printedFrame = GameRenderer.frameCount();
            System.out.println("sprite " + GameRenderer.step() + " " + name + " read");
        }
        return IntList.of(0);
    }

    public boolean isTransparent(int frame, int x, int y) {
        return false;
    }
}
