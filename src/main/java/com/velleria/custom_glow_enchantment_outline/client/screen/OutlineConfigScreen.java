/*
 * Builds the mod's settings screen and ties each control to a field of the shared OutlineConfig
 * instance, so every click, slider move or complete hex entry changes the live config at once, and
 * the whole set is saved when the screen closes. All positions derive from the current width and
 * height through top(), the two column x helpers and rowY(), and init() builds the widgets from
 * the config's present values. Each color row's picker button opens ColorPickerScreen with this
 * screen as parent and the input's setValue as its callback; the Whitelist button likewise passes
 * this screen to WhitelistScreen. Key and character events reach the two hex inputs before the
 * screen's default handling.
 */
package com.velleria.custom_glow_enchantment_outline.client.screen;

import com.velleria.custom_glow_enchantment_outline.client.widget.HexEditBox;
import com.velleria.custom_glow_enchantment_outline.client.widget.IconButton;
import com.velleria.custom_glow_enchantment_outline.util.OutlineConfig;

import java.util.Locale;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * The single in-game settings screen. Two mirrored columns; each column, top to bottom —
 * a section title, enable toggle, thickness, outline color (swatch frame + input + picker
 * + reset):
 *   left  (Totem):   enable, thickness, color
 *   right (Weapons): enable, thickness, color, low-durability alert, shield warning
 * Below them, centered and as wide as a column: rainbow, rainbow speed, display mode,
 * Whitelist and Done.
 */
public class OutlineConfigScreen extends Screen {

    /**
     * Checked against each candidate text while typing: a '#' followed by zero to six hex digits,
     * so "#", "#D0" and "#D088FC" pass but "D0" or "#G" do not.
     */
    private static final Pattern HEX_TYPING_FILTER = Pattern.compile("^#[0-9a-fA-F]{0,6}$");
    /**
     * Only a full #RRGGBB value is committed to the config; anything shorter just turns the text
     * red.
     */
    private static final Pattern HEX_COMPLETE = Pattern.compile("#[0-9a-fA-F]{6}");
    private static final int HEX_COLOR_INCOMPLETE = 0xFFFF5555;
    private static final int HEX_COLOR_COMPLETE = 0xFFFFFFFF;

    /**
     * Vertical spacing between rows; together with ROW_COUNT it sets the 264-pixel block that
     * top() centers.
     */
    private static final int ROW_PITCH = 24;
    private static final int ROW_COUNT = 11;

    /**
     * With COL_GAP the two columns span 412 pixels around the screen center, e.g. on a 640-wide
     * screen the left column runs from x 114 to 314 and the right from 326 to 526.
     */
    private static final int COL_W = 200;
    private static final int COL_GAP = 12;

    /**
     * Offsets inside a column: frame at 42 (width 56), picker at 42 + 56 + 4 = 102, reset at 102 +
     * 20 + 4 = 126 with width 200 - 126 = 74, so the reset button ends exactly on the column's
     * right edge.
     */
    private static final int COLOR_FRAME_X = 42;
    private static final int COLOR_FRAME_W = 56;
    private static final int COLOR_FRAME_H = 20;
    private static final int COLOR_PICKER_X = COLOR_FRAME_X + COLOR_FRAME_W + 4;
    private static final int COLOR_PICKER_SIZE = 20;
    private static final int COLOR_RESET_X = COLOR_PICKER_X + COLOR_PICKER_SIZE + 4;
    private static final int COLOR_RESET_W = COL_W - COLOR_RESET_X;
    /**
     * Row index for rowY(), shared by both color rows, their frames and their "Color" labels.
     */
    private static final int COLOR_ROW = 2;

    /**
     * The shared config object; widget lambdas write its public fields directly.
     */
    private final OutlineConfig config = OutlineConfig.INSTANCE;
    /**
     * Assigned in init() and kept so key and character events can be forwarded to these inputs.
     */
    private HexEditBox colorBox;
    private HexEditBox totemColorBox;

    private OutlineConfigScreen() {
        super(Component.translatable("screen.custom_glow_enchantment_outline.config.title"));
    }

    public static void open() {
        Minecraft.getInstance().setScreenAndShow(new OutlineConfigScreen());
    }

    private int top() {
        // Centers the 11-slot block: for a height of 300 this is 150 - 132 = 18, so rowY(0) is 42
        // and rowY(9) is 258.
        return height / 2 - (ROW_COUNT * ROW_PITCH) / 2;
    }

    private int leftColX() {
        return width / 2 - COL_W - COL_GAP / 2;
    }

    private int rightColX() {
        return width / 2 + COL_GAP / 2;
    }

    private int rowY(int row) {
        // +24 leaves room for the section title at the top.
        return top() + ROW_PITCH * (1 + row);
    }

    @Override
    protected void init() {
        // init() reads the config each time it runs, so a rebuilt screen shows the current values.
        int tX = leftColX(), wX = rightColX();

        // ---- Weapons column (right). ----
        addRenderableWidget(onOffButton(wX, rowY(0), () -> config.outlineEnabled, v -> config.outlineEnabled = v));
        // Thickness is an integer level from 1 to 5, stored separately for each outline.
        addRenderableWidget(new ThicknessSlider(wX, rowY(1), COL_W, 20, config.outlineThickness,
            v -> config.outlineThickness = v));
        // The default hex passed here is what the row's reset button writes back into the input.
        colorBox = addColorRow(wX, config.colorHex, "#D088FC", v -> config.colorHex = v);
        // The label is recomputed after flipping so the button text follows the stored flag; the
        // shield button below works the same way.
        addRenderableWidget(Button.builder(alertLabel(), b -> {
            config.durabilityAlertEnabled = !config.durabilityAlertEnabled;
            b.setMessage(alertLabel());
        }).bounds(wX, rowY(3), COL_W, 20).build());
        addRenderableWidget(Button.builder(shieldLabel(), b -> {
            config.shieldEnabled = !config.shieldEnabled;
            b.setMessage(shieldLabel());
        }).bounds(wX, rowY(4), COL_W, 20).build());

        // ---- Totem column (left). ----
        addRenderableWidget(onOffButton(tX, rowY(0), () -> config.totemEnabled, v -> config.totemEnabled = v));
        addRenderableWidget(new ThicknessSlider(tX, rowY(1), COL_W, 20, config.totemThickness,
            v -> config.totemThickness = v));
        totemColorBox = addColorRow(tX, config.totemColorHex, "#FFF3A5", v -> config.totemColorHex = v);
        // Centered rows; rainbow settings apply to both outlines.
        addRenderableWidget(rainbowButton(width / 2 - COL_W / 2, rowY(5),
            () -> config.rainbowMode, v -> {
                // One button drives both outlines: the setter writes the same mode to the weapon
                // and totem fields, while the getter reads only rainbowMode.
                config.rainbowMode = v;
                config.totemRainbowMode = v;
            }));
        addRenderableWidget(new SpeedSlider(width / 2 - COL_W / 2, rowY(6), COL_W, 20,
            config.rainbowSpeed, v -> {
                // The same speed is stored for both outlines, as with the rainbow mode.
                config.rainbowSpeed = v;
                config.totemRainbowSpeed = v;
            }));
        addRenderableWidget(Button.builder(displayModeLabel(), b -> {
            // Any value other than "all", including an unexpected one, becomes "all"; "all"
            // becomes "self".
            config.displayMode = "all".equals(config.displayMode) ? "self" : "all";
            b.setMessage(displayModeLabel());
        }).bounds(width / 2 - COL_W / 2, rowY(7), COL_W, 20).build());

        // ---- Shared buttons, under both columns (slots 8-9 of the 11). ----
        addRenderableWidget(Button.builder(Component.translatable("screen.custom_glow_enchantment_outline.config.whitelist"),
            b -> WhitelistScreen.open(this)).bounds(width / 2 - COL_W / 2, rowY(8), COL_W, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> onClose())
            .bounds(width / 2 - COL_W / 2, rowY(9), COL_W, 20).build());
    }

    /**
     * The inner key is built from the raw mode string, e.g. "self" gives
     * "screen.custom_glow_enchantment_outline.display.self".
     */
    private Component displayModeLabel() {
        return Component.translatable("screen.custom_glow_enchantment_outline.config.display_mode",
            Component.translatable("screen.custom_glow_enchantment_outline.display." + config.displayMode));
    }

    private Button onOffButton(int x, int y, BoolGetter get, Consumer<Boolean> set) {
        return Button.builder(enabledLabel(get.get()), b -> {
            // Writes the negation of the current value, then reads it back through the getter so
            // the label shows what was actually stored.
            set.accept(!get.get());
            b.setMessage(enabledLabel(get.get()));
        }).bounds(x, y, COL_W, 20).build();
    }

    private Button rainbowButton(int x, int y, StringGetter get, Consumer<String> set) {
        return Button.builder(rainbowLabel(get.get()), b -> {
            // Cycles only between "off" and "global": anything other than "off" turns it off.
            set.accept("off".equals(get.get()) ? "global" : "off");
            b.setMessage(rainbowLabel(get.get()));
        }).bounds(x, y, COL_W, 20).build();
    }

    /**
     * Adds one color row (frame + hex input + picker + reset). The input is filtered while
     * typing and only commits a valid #RRGGBB, so a half-typed value never breaks the glow.
     *
     * @return the input, so {@code charTyped}/{@code keyPressed} can be forwarded to it
     */
    private HexEditBox addColorRow(int colX, String initial, String defaultHex, Consumer<String> set) {
        // The input sits 6 pixels inside the 56x20 frame drawn in extractBackground, giving a 44x8
        // text area; it is borderless so only that frame shows.
        HexEditBox box = new HexEditBox(font, colX + COLOR_FRAME_X + 6, rowY(COLOR_ROW) + 6,
            COLOR_FRAME_W - 12, 8, Component.literal("Color"));
        box.setBordered(false);
        // Seven characters fit '#' plus six digits.
        box.setMaxLength(7);
        box.setValue(initial);
        box.setTextColor(HEX_COLOR_COMPLETE);
        // Returning false rejects the edit and keeps the previous text.
        box.setFilter(s -> {
            if (s.isEmpty() || HEX_TYPING_FILTER.matcher(s).matches()) return true;
            // A lone hex digit is allowed only while the current value already starts with '#',
            // e.g. typing "a" over a fully selected "#D088FC"; that result fails HEX_COMPLETE, so
            // it stays red and uncommitted.
            if (s.length() == 1) {
                char c = s.charAt(0);
                return c == '#' || (box.getValue().startsWith("#") && Character.digit(c, 16) >= 0);
            }
            return false;
        });
        box.setResponder(value -> {
            boolean complete = HEX_COMPLETE.matcher(value).matches();
            box.setTextColor(complete ? HEX_COLOR_COMPLETE : HEX_COLOR_INCOMPLETE);
            // Stored in upper case, so "#d088fc" is saved as "#D088FC".
            if (complete) set.accept(value.toUpperCase(Locale.ROOT));
        });
        addRenderableWidget(box);

        // The picker gets the current text as its starting color and hands picked colors back
        // through the input's setValue.
        addRenderableWidget(new IconButton(colX + COLOR_PICKER_X, rowY(COLOR_ROW),
            COLOR_PICKER_SIZE, b -> ColorPickerScreen.open(this, box.getValue(), box::setValue)));

        // Reset writes the default into the input rather than into the config directly.
        addRenderableWidget(Button.builder(Component.translatable("screen.custom_glow_enchantment_outline.config.reset_color"),
            b -> box.setValue(defaultHex)).bounds(colX + COLOR_RESET_X, rowY(COLOR_ROW), COLOR_RESET_W, 20).build());
        return box;
    }

    /**
     * Lets onOffButton read the current flag again after its setter runs.
     */
    private interface BoolGetter { boolean get(); }

    private interface StringGetter { String get(); }

    /** Discrete 5-step slider; the Right and Left arrow keys step the level up and down. */
    private static final class ThicknessSlider extends AbstractSliderButton {
        private final Consumer<Integer> apply;

        ThicknessSlider(int x, int y, int width, int height, int initialLevel, Consumer<Integer> apply) {
            // Maps level 1-5 to 0, 0.25, 0.5, 0.75 and 1; an out-of-range level such as 7 is
            // clamped to 5 first.
            super(x, y, width, height, Component.empty(), (Mth.clamp(initialLevel, 1, 5) - 1) / 4.0);
            this.apply = apply;
            updateMessage();
        }

        private int level() {
            // Inverse of the constructor mapping: value 0.5 gives 1 + round(2) = 3.
            return 1 + (int) Math.round(this.value * 4);
        }

        /** Snaps any normalized value to the nearest of the 5 discrete steps. */
        private static double snappedValueFor(double v) {
            // For v = 0.6 this is 1 + round(2.4) = 3, giving 0.5; v = 0.9 rounds to level 5 and
            // gives 1.0.
            int level = 1 + (int) Math.round(v * 4);
            return (Mth.clamp(level, 1, 5) - 1) / 4.0;
        }

        @Override
        protected void setValue(double v) {
            // Every update, from dragging or from the arrow keys, passes through this snap, so the
            // slider only rests on the five steps.
            super.setValue(snappedValueFor(v));
        }

        @Override
        protected void updateMessage() {
            setMessage(thicknessLabel(level()));
        }

        @Override
        protected void applyValue() {
            // The config receives the level, not the raw slider position.
            apply.accept(level());
        }

        @Override
        public boolean keyPressed(KeyEvent event) {
            // Other keys fall through to the slider's default handling. At level 5 or 1 the clamp
            // leaves the level unchanged. GLFW key codes: 262 = Right, 263 = Left.
            int dir = event.key() == 262 ? 1 : event.key() == 263 ? -1 : 0;
            if (dir != 0) {
                // Converts the neighbouring level back to a slider position, e.g. level 3 plus
                // Right gives (4 - 1) / 4 = 0.75.
                setValue((Mth.clamp(level() + dir, 1, 5) - 1) / 4.0);
                return true;
            }
            return super.keyPressed(event);
        }
    }

    /** Continuous slider for the shared rainbow speed, from 0.01 to 1.0 (shown as a percentage). */
    private static final class SpeedSlider extends AbstractSliderButton {
        private final Consumer<Float> apply;

        SpeedSlider(int x, int y, int width, int height, float initial, Consumer<Float> apply) {
            // The starting speed is clamped to 0.01-1.0 and mapped linearly onto 0-1: a speed of
            // 0.5 gives 0.49 / 0.99, about 0.495.
            super(x, y, width, height, Component.empty(),
                (Math.min(Math.max(initial, 0.01F), 1.0F) - 0.01F) / 0.99F);
            this.apply = apply;
            updateMessage();
        }

        private float speed() {
            // Slider 0 gives 0.01 and slider 1 gives 1.0, the inverse of the constructor mapping.
            return 0.01F + (float) this.value * 0.99F;
        }

        @Override
        protected void updateMessage() {
            // Shown as a whole percent, so a speed of 0.01 reads "1%" and 0.5 reads "50%".
            setMessage(Component.translatable("screen.custom_glow_enchantment_outline.config.rainbow_speed",
                String.format(Locale.ROOT, "%.0f%%", speed() * 100)));
        }

        @Override
        protected void applyValue() {
            apply.accept(speed());
        }
    }

    private static Component enabledLabel(boolean enabled) {
        return Component.translatable("screen.custom_glow_enchantment_outline.config.outline_enabled",
            enabled ? Component.translatable("options.on") : Component.translatable("options.off"));
    }

    private static Component thicknessLabel(int level) {
        // The level is clamped, so the inner key always ends in a digit from 1 to 5.
        return Component.translatable("screen.custom_glow_enchantment_outline.config.thickness",
            Component.translatable("screen.custom_glow_enchantment_outline.thickness." + Mth.clamp(level, 1, 5)));
    }

    private static Component rainbowLabel(String mode) {
        // The mode string becomes the key suffix, e.g. "global" or "off".
        return Component.translatable("screen.custom_glow_enchantment_outline.config.rainbow",
            Component.translatable("screen.custom_glow_enchantment_outline.rainbow." + mode));
    }

    private Component alertLabel() {
        return Component.translatable("screen.custom_glow_enchantment_outline.config.alert",
            config.durabilityAlertEnabled ? Component.translatable("options.on") : Component.translatable("options.off"));
    }

    private Component shieldLabel() {
        return Component.translatable("screen.custom_glow_enchantment_outline.config.shield",
            config.shieldEnabled ? Component.translatable("options.on") : Component.translatable("options.off"));
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Each hex input is offered the key first; the screen's default handling runs only when
        // neither consumes it.
        if (colorBox.keyPressed(event) || totemColorBox.keyPressed(event)) return true;
        return super.keyPressed(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        // Same forwarding order for typed characters.
        if (colorBox.charTyped(event) || totemColorBox.charTyped(event)) return true;
        return super.charTyped(event);
    }

    @Override
    public void onClose() {
        // Saved before leaving, since the widgets have only changed the in-memory config.
        config.save();
        super.onClose();
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Transparent so the world stays visible; the frames drawn here lie under the borderless
        // hex inputs.
        extractTransparentBackground(guiGraphics);
        int boxY = rowY(COLOR_ROW);
        for (int colX : new int[] { leftColX(), rightColX() }) {
            int boxX = colX + COLOR_FRAME_X;
            // Black fill behind the input text, with a 1-pixel white outline around it.
            guiGraphics.fill(boxX, boxY, boxX + COLOR_FRAME_W, boxY + COLOR_FRAME_H, 0xFF000000);
            guiGraphics.outline(boxX, boxY, COLOR_FRAME_W, COLOR_FRAME_H, 0xFFFFFFFF);
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        int top = top();
        // The title sits in the slot above top(), and the two section titles in the first slot
        // that rowY() leaves free.
        graphics.centeredText(this.font, this.title, this.width / 2, top - ROW_PITCH + 4, 0xFFFFFFFF);
        graphics.centeredText(this.font, Component.translatable(
            "screen.custom_glow_enchantment_outline.config.section.totem"),
            leftColX() + COL_W / 2, top + 6, 0xFFFFFFFF);
        graphics.centeredText(this.font, Component.translatable(
            "screen.custom_glow_enchantment_outline.config.section.weapons"),
            rightColX() + COL_W / 2, top + 6, 0xFFFFFFFF);
        Component colorLabel = Component.translatable("screen.custom_glow_enchantment_outline.config.color");
        // The "Color" label starts at the column's left edge, left of the frame at offset 42, on
        // the same +6 text line as the input.
        graphics.text(this.font, colorLabel, leftColX(), rowY(COLOR_ROW) + 6, 0xFFFFFFFF, false);
        graphics.text(this.font, colorLabel, rightColX(), rowY(COLOR_ROW) + 6, 0xFFFFFFFF, false);
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while the screen is open.
        return false;
    }
}
