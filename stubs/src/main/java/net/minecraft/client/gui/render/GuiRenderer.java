// Stand-in for Minecraft's GuiRenderer: renders a screen once (background, then widgets and the screen's own drawing), printing each call.
package net.minecraft.client.gui.render;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;

public final class GuiRenderer {
    private GuiRenderer() {
    }

    public static void render(Screen screen, int mouseX, int mouseY) {
        System.out.println("screen " + screen.getClass().getSimpleName());
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        screen.extractBackground(graphics, mouseX, mouseY, 0.0F);
        screen.extractRenderState(graphics, mouseX, mouseY, 0.0F);
    }
}
