// Stand-in for Minecraft's QuadInstance: the colour, light and overlay a baked quad is put with.
package com.mojang.blaze3d.vertex;

public class QuadInstance {
    private int light;
    private int overlay;
    private int color = -1;

    public void setLightCoords(int light) {
        this.light = light;
    }

    public void setOverlayCoords(int overlay) {
        this.overlay = overlay;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int lightCoords() {
        return light;
    }

    public int overlayCoords() {
        return overlay;
    }

    public int color() {
        return color;
    }
}
