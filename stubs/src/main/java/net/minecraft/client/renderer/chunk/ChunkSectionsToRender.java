// Stand-in for Minecraft's ChunkSectionsToRender: the chunk sections a frame draws (nothing of it is called).
package net.minecraft.client.renderer.chunk;

public class ChunkSectionsToRender {
}
