/*
 * A square button that draws the standard button sprite and then a 16×16 chroma icon centred on
 * it. It has an empty label and default narration, so the icon is the only visible content and the
 * constructor's size sets both width and height.
 */
package com.velleria.custom_glow_enchantment_outline.client.widget;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;

public class IconButton extends Button {
    private static final Identifier CHROMA_TEXTURE =
            Identifier.fromNamespaceAndPath("custom_glow_enchantment_outline", "textures/gui/chroma.png");
    private static final int ICON_SIZE = 16;

    public IconButton(int x, int y, int size, Button.OnPress onPress) {
        super(x, y, size, size, Component.empty(), onPress, DEFAULT_NARRATION);
    }

    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractDefaultSprite(graphics);
        // Centres the icon on each axis. For example, a 20-pixel button gives an offset of (20 -
        // 16) / 2 = 2.
        int iconX = getX() + (width - ICON_SIZE) / 2;
        int iconY = getY() + (height - ICON_SIZE) / 2;
        // Draws the whole 16×16 texture once, from UV 0,0 with a texture size of 16,16, at the
        // icon's pixel size.
        graphics.blit(RenderPipelines.GUI_TEXTURED, CHROMA_TEXTURE, iconX, iconY, 0.0F, 0.0F, ICON_SIZE, ICON_SIZE, 16, 16);
    }
}
