/*
 * Mirrors text colour, maximum length, the selection anchor and the focus time in its own fields
 * so that extractWidgetRenderState can draw text, cursor and selection without the base class
 * drawing. The setters for colour, length and anchor must keep calling the base class first and
 * then update the mirror, or the drawn state and the edited state drift apart. setValue and
 * insertText pass input through the predicate before the base class sees it. Paste replaces the
 * whole value through setValue, so the predicate also checks the normalised result.
 */
package com.velleria.custom_glow_enchantment_outline.client.widget;

import java.util.Locale;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;

import org.jetbrains.annotations.Nullable;

/**
 * A single-line EditBox for hex colour values that draws its own text, cursor
 * and selection, filters input through an optional predicate and parses pasted
 * clipboard text ("#RRGGBB", "0xRRGGBB", "RGB") into a normalised "#RRGGBB".
 */
public class HexEditBox extends EditBox {
    private static final int CURSOR_COLOR = 0xFFD0D0D0;
    private static final int SHADOW_COLOR = 0x66000000;

    /**
     * Used to measure prefixes of the value, which turn cursor and anchor indices into pixel
     * offsets.
     */
    private final Font font;
    private int textColor = 0xFFE0E0E0;
    /**
     * Only decides how the cursor is drawn; the default of 32 holds until setMaxLength is called.
     */
    private int maxLength = 32;
    /**
     * Selection anchor as a character index, clamped to the value length when set.
     */
    private int highlightPos = 0;
    /**
     * Start of the cursor blink cycle, reset on each focus gain.
     */
    private long focusedAtMillis = Util.getMillis();
    /**
     * Accepts everything by default.
     */
    private Predicate<String> filter = s -> true;

    public HexEditBox(Font font, int x, int y, int width, int height, Component message) {
        super(font, x, y, width, height, message);
        this.font = font;
    }

    public void setFilter(Predicate<String> filter) {
        this.filter = filter;
    }

    @Override
    public void setValue(String value) {
        // A null filter lets any value through here.
        if (this.filter == null || this.filter.test(value)) {
            super.setValue(value);
        }
    }

    @Override
    public void insertText(String input) {
        // Only the inserted fragment is tested, not the full text it produces; typing "A" into
        // "#12" tests "A".
        if (this.filter.test(input)) {
            super.insertText(input);
        }
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        this.textColor = color;
    }

    @Override
    public void setMaxLength(int length) {
        super.setMaxLength(length);
        this.maxLength = length;
    }

    @Override
    public void setHighlightPos(int position) {
        super.setHighlightPos(position);
        // Clamped against the value at call time, so position 10 on "#FFF" stores 4.
        this.highlightPos = Mth.clamp(position, 0, this.getValue().length());
    }

    @Override
    public void setFocused(boolean focused) {
        super.setFocused(focused);
        if (focused) {
            // Restarting the cycle makes the cursor show at once, because (now - focusedAtMillis)
            // / 300 is 0 for the first 300 ms.
            this.focusedAtMillis = Util.getMillis();
        }
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Paste is consumed even when the clipboard text does not parse, so unusable clipboard
        // text never reaches the base paste handling.
        if (this.canConsumeInput() && event.isPaste()) {
            String parsed = parseClipboardHex(Minecraft.getInstance().keyboardHandler.getClipboard());
            if (parsed != null) {
                this.setValue(parsed);
            }
            return true;
        }
        if (this.canConsumeInput() && event.isCopy()) {
            // With a selection, the base class handles the copy; without one, the whole value is
            // copied.
            if (this.getHighlighted().isEmpty()) {
                Minecraft.getInstance().keyboardHandler.setClipboard(this.getValue());
                return true;
            }
        }
        return super.keyPressed(event);
    }

    @Nullable
    private static String parseClipboardHex(@Nullable String raw) {
        if (raw == null) {
            return null;
        }
        String s = raw.trim();
        if (s.startsWith("#")) {
            s = s.substring(1);
        } else if (s.regionMatches(true, 0, "0x", 0, 2)) {
            s = s.substring(2);
        }
        if (s.matches("[0-9a-fA-F]{6}")) {
            return "#" + s.toUpperCase(Locale.ROOT);
        }
        if (s.matches("[0-9a-fA-F]{3}")) {
            StringBuilder expanded = new StringBuilder("#");
            for (char c : s.toCharArray()) {
                expanded.append(c).append(c);
            }
            return expanded.toString().toUpperCase(Locale.ROOT);
        }
        return null;
    }

    /**
     * Draws from the widget's own X and Y, so text is not offset by padding or scrolling.
     */
    public void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (!this.isVisible()) {
            return;
        }
        String value = this.getValue();
        int cursorPos = this.getCursorPosition();
        int textX = this.getX();
        int textY = this.getY();

        if (!value.isEmpty()) {
            drawShadowed(guiGraphics, value, textX, textY, this.textColor);
        }

        int cursorX = textX + this.font.width(value.substring(0, cursorPos));
        // True when the cursor sits inside the text or the box is full, which draws a one-pixel
        // bar. Otherwise an underscore is drawn; for "#FFF" with cursor 4 and a maximum length of
        // 7, that is the underscore.
        boolean hasRoom = cursorPos < value.length() || value.length() >= this.maxLength;
        // On for 300 ms, off for 300 ms, counted from focusedAtMillis.
        boolean cursorBlinkOn = this.isFocused() && (Util.getMillis() - this.focusedAtMillis) / 300L % 2L == 0L;
        if (cursorBlinkOn) {
            if (hasRoom) {
                guiGraphics.fill(cursorX, textY - 1, cursorX + 1, textY + this.font.lineHeight, CURSOR_COLOR);
            } else {
                drawShadowed(guiGraphics, "_", cursorX, textY, this.textColor);
            }
        }

        // Clamped again because the value may have shrunk since setHighlightPos stored the anchor.
        int anchorPos = Mth.clamp(this.highlightPos, 0, value.length());
        if (anchorPos != cursorPos) {
            int anchorX = textX + this.font.width(value.substring(0, anchorPos));
            // The box reaches one pixel above the text and one pixel below the line height.
            renderHighlightBox(guiGraphics, cursorX, textY - 1, anchorX - 1, textY + 1 + this.font.lineHeight);
        }
    }

    private void drawShadowed(GuiGraphicsExtractor guiGraphics, String text, int x, int y, int color) {
        // The shadow goes one pixel lower and is drawn first, so the coloured text lies over it.
        guiGraphics.text(this.font, text, x, y + 1, SHADOW_COLOR, false);
        guiGraphics.text(this.font, text, x, y, color, false);
    }

    private void renderHighlightBox(GuiGraphicsExtractor guiGraphics, int minX, int minY, int maxX, int maxY) {
        // Swaps so that minX >= maxX and minY >= maxY. With cursorX 20 and anchorX - 1 = 39, minX
        // becomes 39 and maxX 20.
        if (minX < maxX) {
            int i = minX;
            minX = maxX;
            maxX = i;
        }
        if (minY < maxY) {
            int j = minY;
            minY = maxY;
            maxY = j;
        }
        // Both X edges are then capped at the widget's right edge, so a selection cannot extend
        // past the box.
        if (maxX > this.getX() + this.width) {
            maxX = this.getX() + this.width;
        }
        if (minX > this.getX() + this.width) {
            minX = this.getX() + this.width;
        }
        guiGraphics.fill(RenderPipelines.GUI_TEXT_HIGHLIGHT, minX, minY, maxX, maxY, -16776961);
    }
}
