package com.velleria.custom_glow_enchantment_outline.client.screen;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

/**
 * A small standalone picker: a hue/value square. The mouse x sets the hue; y runs from
 * black at the top through the full color in the middle to white at the bottom.
 * Clicking a spot applies that color via {@code onPick} and keeps the panel open so the
 * player can refine; clicking outside the panel (or pressing Esc) closes it.
 */
public class ColorPickerScreen extends Screen {

    private static final int PANEL_W = 192;
    private static final int PANEL_H = 128;
    private static final int SWATCH_SIZE = 20;
    private static final int SWATCH_GAP = 10;

    private final Screen parent;
    private final Consumer<String> onPick;

    private int panelX;
    private int panelY;
    private Identifier gradientTexture;
    /** The current color as 0xRRGGBB (initially the parsed starting hex), or -1 when none is set. */
    private int lastPickedRgb = -1;

    private ColorPickerScreen(Screen parent, String initialHex, Consumer<String> onPick) {
        super(Component.translatable("screen.custom_glow_enchantment_outline.config.pick_color"));
        this.parent = parent;
        this.onPick = onPick;
        this.lastPickedRgb = parseHexOrNegative(initialHex);
    }

    public static void open(Screen parent, String initialHex, Consumer<String> onPick) {
        Minecraft.getInstance().setScreenAndShow(new ColorPickerScreen(parent, initialHex, onPick));
    }

    private static int parseHexOrNegative(String hex) {
        try {
            // Only '#' followed by exactly six hex digits counts. Anything else, including null,
            // yields -1, which hides the swatch.
            return (hex != null && hex.matches("#[0-9a-fA-F]{6}"))
                ? Integer.parseInt(hex.substring(1), 16) : -1;
        } catch (NumberFormatException ignored) {
            return -1;
        }
    }

    @Override
    protected void init() {
        panelX = (width - PANEL_W) / 2;
        panelY = (height - PANEL_H) / 2;
        gradientTexture = buildGradientTexture();
    }

    /** Bakes the picker gradient into an ABGR texture so it renders in one draw call. */
    private Identifier buildGradientTexture() {
        NativeImage img = new NativeImage(NativeImage.Format.RGBA, PANEL_W, PANEL_H, false);
        for (int py = 0; py < PANEL_H; py++) {
            // Dividing by PANEL_H - 1 makes the first row v = 0 (black) and the last row v = 1
            // (white). Row 127 gives 127 / 127 = 1.0.
            float v = py / (float) (PANEL_H - 1);
            for (int px = 0; px < PANEL_W; px++) {
                float u = px / (float) (PANEL_W - 1);
                int rgb = colorAt(u, v);
                int r = (rgb >> 16) & 0xFF, g = (rgb >> 8) & 0xFF, b = rgb & 0xFF;
                // setPixelABGR takes alpha in the top byte, then blue, green and red, so the
                // 0xRRGGBB channels are swapped here. Full red 0xFF0000 is written as 0xFF0000FF.
                img.setPixelABGR(px, py, 0xFF000000 | (b << 16) | (g << 8) | r);
            }
        }
        Identifier id = Identifier.fromNamespaceAndPath("custom_glow_enchantment_outline", "dynamic/color_picker_gradient");
        Minecraft.getInstance().getTextureManager()
            .register(id, new DynamicTexture(() -> "custom_glow_color_picker", img));
        return id;
    }

    /** u (0-1): hue. v (0-1): top half fades from black up to the color, bottom half fades the color to white. */
    private static int colorAt(float u, float v) {
        float hue = 360f * u;
        float s, val;
        // At v = 0.5 both branches meet at s = 1 and val = 1, the pure hue. v = 0.25 gives half
        // brightness.
        if (v <= 0.5f) {
            s = 1f;
            val = 2f * v;
        } else {
            val = 1f;
            s = 2f * (1f - v);
        }
        return hsvToRgb(hue, s, val);
    }

    private static int hsvToRgb(float hueDeg, float s, float v) {
        // u = 1 yields hue 360, which wraps to 0, so the right edge is the same red as the left
        // edge.
        float h = hueDeg % 360f;
        if (h < 0) h += 360f;
        float c = v * s;
        // Example: h = 90 and c = 1 give 90 / 60 = 1.5, then 1.5 % 2 - 1 = 0.5, so x = 0.5.
        float x = c * (1f - Math.abs((h / 60f) % 2f - 1f));
        float m = v - c;
        float r1, g1, b1;
        if (h < 60) { r1 = c; g1 = x; b1 = 0; }
        else if (h < 120) { r1 = x; g1 = c; b1 = 0; }
        else if (h < 180) { r1 = 0; g1 = c; b1 = x; }
        else if (h < 240) { r1 = 0; g1 = x; b1 = c; }
        else if (h < 300) { r1 = x; g1 = 0; b1 = c; }
        else { r1 = c; g1 = 0; b1 = x; }
        // Clamping keeps float rounding from spilling past one byte into the neighbouring channel
        // when packed.
        int r = Mth.clamp(Math.round((r1 + m) * 255f), 0, 255);
        int g = Mth.clamp(Math.round((g1 + m) * 255f), 0, 255);
        int b = Mth.clamp(Math.round((b1 + m) * 255f), 0, 255);
        return (r << 16) | (g << 8) | b;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mouseX = event.x(), mouseY = event.y();
        // Half-open bounds match the texture's pixel range, so a hit always lands on a baked
        // pixel.
        if (mouseX >= panelX && mouseX < panelX + PANEL_W && mouseY >= panelY && mouseY < panelY + PANEL_H) {
            // These use the same divisors as the texture on the whole pixel under the cursor, as a
            // fractional mouse position rounds down to it, so the picked color equals that pixel.
            float u = Mth.clamp((float) Math.floor(mouseX - panelX) / (PANEL_W - 1), 0f, 1f);
            float v = Mth.clamp((float) Math.floor(mouseY - panelY) / (PANEL_H - 1), 0f, 1f);
            int rgb = colorAt(u, v);
            lastPickedRgb = rgb;
            onPick.accept(String.format(Locale.ROOT, "#%02X%02X%02X",
                (rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF));
            return true;
        }
        // A click with any button outside the panel closes the picker.
        onClose();
        return true;
    }

    @Override
    public void onClose() {
        // The field is nulled after release, so a second close does not release the id again.
        if (gradientTexture != null) {
            Minecraft.getInstance().getTextureManager().release(gradientTexture);
            gradientTexture = null;
        }
        Minecraft.getInstance().setScreenAndShow(parent);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Transparent — the world stays visible behind the picker.
        extractTransparentBackground(graphics);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        graphics.centeredText(this.font, this.title, this.width / 2, panelY - 14, 0xFFFFFFFF);

        // 1px white frame so the square reads against any world color.
        graphics.outline(panelX - 1, panelY - 1, PANEL_W + 2, PANEL_H + 2, 0xFFFFFFFF);
        graphics.blit(RenderPipelines.GUI_TEXTURED, gradientTexture, panelX, panelY,
            0, 0, PANEL_W, PANEL_H, PANEL_W, PANEL_H);

        // Latest picked color, shown to the right of the square with a white frame.
        if (lastPickedRgb >= 0) {
            int sx = panelX + PANEL_W + SWATCH_GAP, sy = panelY;
            graphics.fill(sx, sy, sx + SWATCH_SIZE, sy + SWATCH_SIZE, 0xFF000000 | lastPickedRgb);
            graphics.outline(sx, sy, SWATCH_SIZE, SWATCH_SIZE, 0xFFFFFFFF);
        }
    }
}
