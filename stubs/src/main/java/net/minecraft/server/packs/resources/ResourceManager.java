// Stand-in for Minecraft's ResourceManager: what a reload hands its listeners (the stand-in has no packs).
package net.minecraft.server.packs.resources;

public interface ResourceManager {
}
