// Stand-in for Minecraft's EditBox: a one-line text field with cursor, selection, max length, clipboard keys and a responder told of every change.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursorPos;
    private int highlightPos;
    private boolean bordered = true;
    private boolean editable = true;
    private int textColor = 0xFFE0E0E0;
    @Nullable
    private Component hint;
    @Nullable
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String getValue() {
        return value;
    }

    /** Replaces the text (cut to the max length), puts the cursor at its end and tells the responder. */
    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        moveCursorToEnd(false);
        onValueChange();
    }

    /** Replaces the selection (or inserts at the cursor) with as much of the text as the max length leaves room for. */
    public void insertText(String text) {
        int start = Math.min(cursorPos, highlightPos);
        int end = Math.max(cursorPos, highlightPos);
        StringBuilder clean = new StringBuilder();
        text.codePoints().filter(EditBox::allowed).forEach(clean::appendCodePoint);
        int room = maxLength - value.length() + (end - start);
        String inserted = clean.length() > room ? clean.substring(0, Math.max(0, room)) : clean.toString();
        value = value.substring(0, start) + inserted + value.substring(end);
        moveCursorTo(start + inserted.length(), false);
        onValueChange();
    }

    /** Deletes the selection, or count characters from the cursor (negative: before it). */
    public void deleteChars(int count) {
        if (cursorPos != highlightPos) {
            insertText("");
            return;
        }
        int to = Math.max(0, Math.min(value.length(), cursorPos + count));
        int start = Math.min(cursorPos, to);
        int end = Math.max(cursorPos, to);
        if (start == end) {
            return;
        }
        value = value.substring(0, start) + value.substring(end);
        moveCursorTo(start, false);
        onValueChange();
    }

    private void onValueChange() {
        if (responder != null) {
            responder.accept(value);
        }
    }

    private static boolean allowed(int c) {
        // The game also refuses the section sign (167) here; this stub lets it through.
        return c >= 32 && c != 127;
    }

    public int getCursorPosition() {
        return cursorPos;
    }

    public void setCursorPosition(int pos) {
        cursorPos = Math.max(0, Math.min(value.length(), pos));
    }

    public void setHighlightPos(int pos) {
        highlightPos = Math.max(0, Math.min(value.length(), pos));
    }

    public void moveCursorTo(int pos, boolean extendSelection) {
        setCursorPosition(pos);
        if (!extendSelection) {
            setHighlightPos(cursorPos);
        }
    }

    public void moveCursorToStart(boolean extendSelection) {
        moveCursorTo(0, extendSelection);
    }

    public void moveCursorToEnd(boolean extendSelection) {
        moveCursorTo(value.length(), extendSelection);
    }

    public String getHighlighted() {
        return value.substring(Math.min(cursorPos, highlightPos), Math.max(cursorPos, highlightPos));
    }

    public void setMaxLength(int length) {
        maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
            moveCursorTo(Math.min(cursorPos, length), false);
            onValueChange();
        }
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean canConsumeInput() {
        return isVisible() && isFocused() && isEditable();
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!canConsumeInput()) {
            return false;
        }
        var keyboard = Minecraft.getInstance().keyboardHandler;
        boolean shift = event.hasShiftDown();
        if (event.isSelectAll()) {
            moveCursorToEnd(false);
            setHighlightPos(0);
        } else if (event.isCopy()) {
            keyboard.setClipboard(getHighlighted());
        } else if (event.isPaste()) {
            insertText(keyboard.getClipboard());
        } else if (event.isCut()) {
            keyboard.setClipboard(getHighlighted());
            insertText("");
        } else {
            switch (event.key()) {
                // The game deletes a whole word when Ctrl is held; this stub deletes one character
                // either way, and its arrow keys likewise ignore Ctrl.
                case 259 -> deleteChars(-1);
                case 261 -> deleteChars(1);
                case 262 -> moveCursorTo(shift || cursorPos == highlightPos ? cursorPos + 1 : Math.max(cursorPos, highlightPos), shift);
                case 263 -> moveCursorTo(shift || cursorPos == highlightPos ? cursorPos - 1 : Math.min(cursorPos, highlightPos), shift);
                case 268 -> moveCursorToStart(shift);
                case 269 -> moveCursorToEnd(shift);
                default -> {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (!canConsumeInput() || !allowed(event.codepoint())) {
            return false;
        }
        insertText(event.codepointAsString());
        return true;
    }

    /** A click puts the cursor before the character under the mouse. */
    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        int offset = (int) event.x() - textX();
        // The game measures glyphs with the font from the scrolled start; this stub takes each
        // character as 6 px, so 14 px past the text start gives position 2.
        moveCursorTo(offset / 6, false);
    }

    private int textX() {
        return bordered ? getX() + 4 : getX();
    }

    /** The frame when bordered, then the text (or the hint while empty and unfocused), then the cursor while focused. */
    @Override
    public void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int textY = bordered ? getY() + (height - 8) / 2 : getY();
        if (bordered) {
            graphics.fill(getX() - 1, getY() - 1, getX() + width + 1, getY() + height + 1, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
            graphics.fill(getX(), getY(), getX() + width, getY() + height, 0xFF000000);
        }
        if (value.isEmpty() && hint != null && !isFocused()) {
            graphics.text(font, hint, textX(), textY, 0xFF707070, true);
        } else if (!value.isEmpty()) {
            // The game draws only the part that fits, scrolled to keep the cursor in view, with
            // the selection highlighted; here the whole value is drawn and no selection shows.
            graphics.text(font, value, textX(), textY, textColor, true);
        }
        if (isFocused()) {
            int cursorX = textX() + font.width(value.substring(0, cursorPos));
            graphics.fill(cursorX, textY - 1, cursorX + 1, textY + 9, 0xFFD0D0D0);
        }
    }
}
