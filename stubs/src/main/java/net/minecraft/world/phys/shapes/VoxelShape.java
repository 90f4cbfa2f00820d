// Stand-in for Minecraft's VoxelShape: a block shape (nothing of it is called).
package net.minecraft.world.phys.shapes;

public class VoxelShape {
}
