// Stand-in for Minecraft's DyeColor: the dye colours (a few).
package net.minecraft.world.item;

public enum DyeColor {
    WHITE, RED, BLUE, BLACK
}
