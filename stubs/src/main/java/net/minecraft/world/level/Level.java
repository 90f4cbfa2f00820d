// Stand-in for Minecraft's Level: the world the held items render in.
package net.minecraft.world.level;

public class Level {
}
