// Stand-in for Minecraft's UvMapping: a texture coordinate mapping (nothing of it is called).
package net.minecraft.client.renderer.texture;

public class UvMapping {
}
