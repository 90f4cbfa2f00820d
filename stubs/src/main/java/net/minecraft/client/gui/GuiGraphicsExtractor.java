// Stand-in for Minecraft's GuiGraphicsExtractor: prints each GUI draw call, one line each, colours as #AARRGGBB.
// Centred text prints at its left x, as the game computes it: x - width / 2.
package net.minecraft.client.gui;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    private static void print(String line) {
        System.out.println(line);
    }

    private static String argb(int color) {
        return String.format(Locale.ROOT, "#%08X", color);
    }

    /** Prints the corners lowest first, as the game orders them before filling. */
    public void fill(int x1, int y1, int x2, int y2, int color) {
        print("fill " + Math.min(x1, x2) + " " + Math.min(y1, y2) + " " + Math.max(x1, x2) + " " + Math.max(y1, y2) + " " + argb(color));
    }

    public void fill(RenderPipeline pipeline, int x1, int y1, int x2, int y2, int color) {
        // The pipeline is ignored here, unlike the game, which draws the fill with it.
        fill(x1, y1, x2, y2, color);
    }

    public void outline(int x, int y, int width, int height, int color) {
        print("outline " + x + " " + y + " " + width + " " + height + " " + argb(color));
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        print("text " + x + " " + y + " " + argb(color) + " \"" + text + "\"");
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        // u, v and the texture size, which pick the region drawn in the game, are ignored here.
        print("blit " + texture + " " + x + " " + y + " " + width + "x" + height);
    }

    public void item(ItemStack stack, int x, int y) {
        print("item " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " " + x + " " + y);
    }

    public void setTooltipForNextFrame(Font font, Component text, int x, int y) {
        print("tooltip " + x + " " + y + " \"" + text.getString() + "\"");
    }
}
