/*
 * Drives a screen that lists the whitelist entries held in the shared OutlineConfig. It adds item
 * ids typed by the user, with registry-based autocomplete, or taken from the held item, toggles
 * each entry's ignoreEnchantment flag, and removes entries. rebuildRows turns config.whitelist
 * into cached Row display data and must run again after every add or remove so that rows and
 * scroll match the config. updateSuggestions is rerun in the same way so whitelisted ids leave the
 * dropdown. The mouse and key handlers change that state, and the two extract methods redraw it
 * each frame. The only config.save() call is in onClose, which then returns to the parent screen.
 */
package com.velleria.custom_glow_enchantment_outline.client.screen;

import com.velleria.custom_glow_enchantment_outline.client.OutlineRenderer;
import com.velleria.custom_glow_enchantment_outline.util.OutlineConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Per-item whitelist management GUI. An item {@code id} is either
 * <b>required-to-outline</b> (default: outlines only when enchanted) or
 * <b>waived</b> (whitelisted but still outlines without an enchantment). The toggle
 * button on each row switches that mode; a waived entry shows its name tinted.
 */
public class WhitelistScreen extends Screen {
    private static final int ROW_HEIGHT = 20;
    private static final int VISIBLE_ROWS = 8;
    private static final int LIST_WIDTH = 280;
    private static final int LIST_TOP = 46;
    private static final int ICON_SIZE = 16;
    /**
     * 18 px square buttons, placed 1 px below each row's top, so they leave 1 px free above and
     * below inside a 20 px row.
     */
    private static final int ACTION_SIZE = ROW_HEIGHT - 2;
    private static final int MAX_SUGGESTIONS = 7;
    private static final long FEEDBACK_MS = 1500L;
    private static final int SUGGESTION_HEIGHT = 12;

    /**
     * Colours are ARGB; the top byte is alpha, so COLOR_ROW is a translucent black.
     */
    private static final int COLOR_ROW = 0x50000000;
    private static final int COLOR_FRAME = 0xFF8B8B8B;
    private static final int COLOR_NAME = 0xFFFFFFFF;
    /**
     * Also used as the colour of success feedback, not only for waived names.
     */
    private static final int COLOR_NAME_WAIVED = 0xFFFFD08A;
    private static final int COLOR_ERROR = 0xFFFF5555;
    private static final int COLOR_COUNTER = 0xFFAAAAAA;

    private final Screen parent;
    /**
     * Edits here act directly on this shared instance, not on a copy held by the screen.
     */
    private final OutlineConfig config = OutlineConfig.INSTANCE;

    private EditBox idBox;
    private Component feedback = Component.empty();
    private int feedbackColor = COLOR_ERROR;
    /**
     * Deadline in epoch milliseconds. It starts at 0, so no feedback shows until feedback(...)
     * sets it.
     */
    private long feedbackUntil;
    /**
     * Index of the first visible row. Every writer keeps it within 0 to rows.size() -
     * VISIBLE_ROWS, or 0 when the rows fit on one page.
     */
    private int scroll;
    private final List<Row> rows = new ArrayList<>();
    private final List<String> suggestions = new ArrayList<>();
    /**
     * Can be out of range after a wrap or decrement, so every read goes through Math.floorMod.
     * updateSuggestions resets it to 0.
     */
    private int suggestionIndex;

    /** One whitelist entry: the persisted config data plus its resolved display data. */
    private record Row(OutlineConfig.WhitelistEntry entry, ItemStack icon,
                       Component name, boolean known) {
    }

    /**
     * Private, so open(...) is the only way to create the screen.
     */
    private WhitelistScreen(Screen parent) {
        super(Component.translatable("screen.custom_glow_enchantment_outline.whitelist.title"));
        this.parent = parent;
    }

    /** Open the whitelist screen, returning to {@code parent} on close. */
    public static void open(Screen parent) {
        Minecraft.getInstance().setScreenAndShow(new WhitelistScreen(parent));
    }

    private int listLeft() {
        // Centres the list. For example, a width of 480 gives 100. The result is negative when the
        // screen is narrower than 280.
        return (width - LIST_WIDTH) / 2;
    }

    private int listBottom() {
        // 46 + 8 * 20 = 206. The positions below are offsets from it: input at 212, feedback at
        // 240, held-item button at 256 and Done at 280.
        return LIST_TOP + VISIBLE_ROWS * ROW_HEIGHT;
    }

    private int inputY() {
        return listBottom() + 6;
    }

    private int feedbackY() {
        return listBottom() + 34;
    }

    private int addHandY() {
        return listBottom() + 50;
    }

    private int doneY() {
        return listBottom() + 74;
    }

    @Override
    protected void init() {
        // Rows are rebuilt on every init, so they always reflect the current config.whitelist when
        // the layout is created.
        rebuildRows();
        // 216 px for the text box leaves 64 px: a 60 px Add button at left + 220 and a 4 px gap.
        int boxW = LIST_WIDTH - 64;
        idBox = new EditBox(font, listLeft(), inputY(), boxW, ROW_HEIGHT,
                Component.translatable("screen.custom_glow_enchantment_outline.whitelist.add_hint"));
        idBox.setMaxLength(120);
        idBox.setHint(Component.translatable("screen.custom_glow_enchantment_outline.whitelist.add_hint"));
        // Runs updateSuggestions on each text change, so the dropdown follows the typed text.
        idBox.setResponder(this::updateSuggestions);
        addRenderableWidget(idBox);

        addRenderableWidget(Button.builder(
                Component.translatable("screen.custom_glow_enchantment_outline.whitelist.add"),
                b -> {
                    addTyped();
                    clearFocusRing();
                }).bounds(listLeft() + LIST_WIDTH - 60, inputY(), 60, ROW_HEIGHT).build());

        addRenderableWidget(Button.builder(
                Component.translatable("screen.custom_glow_enchantment_outline.whitelist.add_hand"),
                b -> {
                    addHeldItem();
                    clearFocusRing();
                }).bounds(width / 2 - 100, addHandY(), 200, ROW_HEIGHT).build());

        addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> onClose())
                .bounds(width / 2 - 100, doneY(), 200, ROW_HEIGHT).build());
    }

    private void rebuildRows() {
        rows.clear();
        // Ids that fail to parse or are not in the item registry still get a row, with no icon,
        // the raw id as the name and known = false. This lets them be seen and removed.
        for (OutlineConfig.WhitelistEntry entry : config.whitelist) {
            Identifier identifier = Identifier.tryParse(entry.id);
            Item item = identifier == null ? null
                    : BuiltInRegistries.ITEM.getOptional(identifier).orElse(null);
            if (item == null) {
                rows.add(new Row(entry, ItemStack.EMPTY, Component.literal(entry.id), false));
            } else {
                ItemStack stack = new ItemStack(item);
                rows.add(new Row(entry, stack, stack.getHoverName(), true));
            }
        }
        // Re-clamps scroll after the list shrinks. With 10 rows and scroll 2, removing one leaves
        // 9 rows, a maximum of 1, and scroll becomes 1.
        scroll = Math.max(0, Math.min(scroll, Math.max(0, rows.size() - VISIBLE_ROWS)));
    }

    private void updateSuggestions(String query) {
        suggestions.clear();
        suggestionIndex = 0;
        // Matching is case-insensitive against lower-cased registry ids, and blank input clears
        // the dropdown.
        String typed = query.trim().toLowerCase(Locale.ROOT);
        if (typed.isEmpty()) {
            return;
        }
        List<String> byPath = new ArrayList<>();
        for (Identifier identifier : BuiltInRegistries.ITEM.keySet()) {
            String id = identifier.toString();
            // Whitelisted ids are never offered, which is why callers refresh suggestions after
            // each add or remove.
            if (config.isWhitelisted(id)) {
                continue;
            }
            // Full-id prefix matches are taken first, and path-only matches are kept as a
            // fallback. "minecraft:st" matches "minecraft:stone" on the full id. "stone" only
            // matches on the path and goes into byPath.
            if (id.startsWith(typed)) {
                suggestions.add(id);
            } else if (identifier.getPath().startsWith(typed)) {
                byPath.add(id);
            }
            // The scan stops once seven full-id matches are found. Path matches only fill the
            // slots left after that.
            if (suggestions.size() >= MAX_SUGGESTIONS) {
                break;
            }
        }
        for (String id : byPath) {
            if (suggestions.size() >= MAX_SUGGESTIONS) {
                break;
            }
            suggestions.add(id);
        }
        // Sorting afterwards mixes the two groups alphabetically, and suggestionIndex refers to
        // this sorted order.
        suggestions.sort(String::compareTo);
    }

    private void applySuggestion() {
        if (suggestions.isEmpty()) {
            return;
        }
        // floorMod wraps the index. For example, -1 with three suggestions picks index 2.
        idBox.setValue(suggestions.get(Math.floorMod(suggestionIndex, suggestions.size())));
        idBox.moveCursorToEnd(false);
    }

    private int suggestionsTop() {
        // The popup sits above the input box. Three suggestions give 212 - 36 - 2 = 174.
        return inputY() - suggestions.size() * SUGGESTION_HEIGHT - 2;
    }

    private boolean overSuggestions(double mouseX, double mouseY) {
        // Uses the same conditions as drawSuggestions, so the clickable area is exactly the drawn
        // popup.
        if (suggestions.isEmpty() || !idBox.isFocused()) {
            return false;
        }
        int top = suggestionsTop();
        return mouseX >= idBox.getX() && mouseX < idBox.getX() + idBox.getWidth()
                && mouseY >= top && mouseY < top + suggestions.size() * SUGGESTION_HEIGHT;
    }

    private void addTyped() {
        // Normalises the input. " Diamond " becomes "diamond", and the next step turns it into
        // "minecraft:diamond".
        String id = idBox.getValue().trim().toLowerCase(Locale.ROOT);
        if (id.isEmpty()) {
            return;
        }
        if (!id.contains(":")) {
            id = "minecraft:" + id;
        }
        Identifier identifier = Identifier.tryParse(id);
        // Checks run in order: does the id parse, is it a registered item, is it already listed.
        // Only the first failure is reported.
        if (identifier == null) {
            feedback("invalid", id, COLOR_ERROR);
        } else if (BuiltInRegistries.ITEM.getOptional(identifier).isEmpty()) {
            feedback("unknown", id, COLOR_ERROR);
        } else if (config.isWhitelisted(id)) {
            feedback("already", id, COLOR_ERROR);
        } else {
            config.addToWhitelist(id);
            idBox.setValue("");
            rebuildRows();
            // Jumps to the last page. With 12 rows, scroll becomes 4 and rows 5 to 12 show.
            scroll = Math.max(0, rows.size() - VISIBLE_ROWS);
            feedback("added", id, COLOR_NAME_WAIVED);
        }
    }

    private void addHeldItem() {
        Minecraft client = Minecraft.getInstance();
        // With no player, the call takes the same path as an empty hand instead of dereferencing
        // null.
        ItemStack held = client.player == null
                ? ItemStack.EMPTY : client.player.getMainHandItem();
        if (held.isEmpty()) {
            feedback(Component.translatable("screen.custom_glow_enchantment_outline.whitelist.empty_hand"),
                    COLOR_ERROR);
            return;
        }
        // The id comes from OutlineRenderer.itemId instead of being typed, so it skips the parse
        // and registry checks that addTyped makes.
        String id = OutlineRenderer.itemId(held);
        if (config.isWhitelisted(id)) {
            feedback("already", id, COLOR_ERROR);
            return;
        }
        config.addToWhitelist(id);
        rebuildRows();
        scroll = Math.max(0, rows.size() - VISIBLE_ROWS);
        // Refreshes the dropdown so the id just added drops out of it.
        updateSuggestions(idBox.getValue());
        feedback("added", id, COLOR_NAME_WAIVED);
    }

    private void feedback(String key, String id, int color) {
        // The key is a suffix such as "added" or "unknown", and the id is passed as the
        // translation argument.
        feedback(Component.translatable(
                "screen.custom_glow_enchantment_outline.whitelist." + key, id), color);
    }

    private void feedback(Component message, int color) {
        this.feedback = message;
        this.feedbackColor = color;
        // The message stays visible for 1.5 s after this moment, then extractRenderState stops
        // drawing it.
        this.feedbackUntil = System.currentTimeMillis() + FEEDBACK_MS;
    }

    /** Drop keyboard focus after a button press so typing doesn't leak into a still-focused widget. */
    private void clearFocusRing() {
        setFocused(null);
    }

    private void playClick() {
        Minecraft.getInstance().getSoundManager().play(
                SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1F));
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mouseX = event.x();
        double mouseY = event.y();

        // The popup is tested first because it can reach up over the list. Seven suggestions start
        // at y 126, inside rows that span 46 to 206.
        if (overSuggestions(mouseX, mouseY)) {
            suggestionIndex = (int) ((mouseY - suggestionsTop()) / SUGGESTION_HEIGHT);
            applySuggestion();
            playClick();
            return true;
        }

        int left = listLeft();
        // Only the on-screen rows are hit-tested, offset by scroll to find the entry index.
        for (int row = 0; row < VISIBLE_ROWS; row++) {
            int index = scroll + row;
            if (index >= rows.size()) {
                break;
            }
            int rowTop = LIST_TOP + row * ROW_HEIGHT;
            if (mouseY < rowTop || mouseY >= rowTop + ROW_HEIGHT) {
                continue;
            }
            Row data = rows.get(index);

            if (inside(mouseX, waiveX(left), mouseY, rowTop)) {
                // Flips the flag on the entry object that the Row shares, so the next frame shows
                // it without a rebuild. No save happens here.
                data.entry().ignoreEnchantment = !data.entry().ignoreEnchantment;
                playClick();
                return true;
            }
            if (inside(mouseX, removeX(left), mouseY, rowTop)) {
                config.removeFromWhitelist(data.entry().id);
                rebuildRows();
                // After a removal, the id can show up in the dropdown again.
                updateSuggestions(idBox.getValue());
                playClick();
                return true;
            }
        }

        // Clicks that hit neither the popup nor a row button go to the widgets.
        return super.mouseClicked(event, doubleClick);
    }

    private boolean inside(double mouseX, int x, double mouseY, int rowTop) {
        // Uses the same square placement as the drawing methods, so the hit areas match the drawn
        // buttons.
        int y = rowTop + 1;
        return mouseX >= x && mouseX < x + ACTION_SIZE && mouseY >= y && mouseY < y + ACTION_SIZE;
    }

    private int waiveX(int left) {
        // left + 238. The remove button starts at left + 260, leaving a 4 px gap, and ends 2 px
        // inside the right frame.
        return left + LIST_WIDTH - ACTION_SIZE * 2 - 6;
    }

    private int removeX(int left) {
        return left + LIST_WIDTH - ACTION_SIZE - 2;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double amountX, double amountY) {
        int max = Math.max(0, rows.size() - VISIBLE_ROWS);
        // signum moves exactly one row per wheel event, whatever its size. A positive amountY
        // scrolls up by lowering scroll.
        scroll = Math.max(0, Math.min(max, scroll - (int) Math.signum(amountY)));
        // The event is always consumed, even when scroll is already at its limit.
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Tab, Down and Up are taken over only while the box is focused and has suggestions. Down
        // and Up move the highlight, and only Tab writes it into the box.
        if (idBox.isFocused() && !suggestions.isEmpty()) {
            // GLFW key codes: 258 = Tab, 264 = Down, 265 = Up
            switch (event.key()) {
                case 258 -> {
                    applySuggestion();
                    return true;
                }
                case 264 -> {
                    suggestionIndex = Math.floorMod(suggestionIndex + 1, suggestions.size());
                    return true;
                }
                case 265 -> {
                    suggestionIndex = Math.floorMod(suggestionIndex - 1, suggestions.size());
                    return true;
                }
                default -> {
                }
            }
        }
        // 257 = Enter, 335 = keypad Enter
        if (idBox.isFocused()
                && (event.key() == 257
                || event.key() == 335)) {
            // Enter adds whatever text is in the box, not the highlighted suggestion.
            addTyped();
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public void onClose() {
        // Saves before switching back to the parent, so edits made on this screen are included.
        config.save();
        Minecraft.getInstance().setScreenAndShow(parent);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // Draws the dark panel and frame behind the widgets, over the full list height even when
        // it has few rows.
        extractTransparentBackground(graphics);
        int left = listLeft();
        graphics.fill(left, LIST_TOP, left + LIST_WIDTH, listBottom(), 0xA0000000);
        graphics.outline(left, LIST_TOP, LIST_WIDTH, listBottom() - LIST_TOP, COLOR_FRAME);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // Widgets draw first, so the rows, popup and tooltip drawn afterwards appear on top of
        // them.
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        int left = listLeft();
        graphics.centeredText(font, title, width / 2, 16, COLOR_NAME);

        if (!rows.isEmpty()) {
            // Shows the visible range, such as "5-12/12" for scroll 4 with 12 rows.
            graphics.centeredText(font, Component.literal(
                            (scroll + 1) + "-" + Math.min(rows.size(), scroll + VISIBLE_ROWS)
                                    + "/" + rows.size()),
                    width / 2, 30, COLOR_COUNTER);
        }

        Component hovered = null;
        for (int i = 0; i < VISIBLE_ROWS; i++) {
            int index = scroll + i;
            if (index >= rows.size()) {
                break;
            }
            Row row = rows.get(index);
            int rowTop = LIST_TOP + i * ROW_HEIGHT;
            boolean hover = mouseY >= rowTop && mouseY < rowTop + ROW_HEIGHT
                    && mouseX >= left && mouseX < left + LIST_WIDTH
                    && !overSuggestions(mouseX, mouseY);
            graphics.fill(left + 1, rowTop + 1, left + LIST_WIDTH - 1, rowTop + ROW_HEIGHT - 1,
                    hover ? 0x30FFFFFF : COLOR_ROW);
            if (row.known()) {
                graphics.item(row.icon(), left + 4, rowTop + 2);
            }
            graphics.text(font, row.name(), left + 4 + ICON_SIZE + 6, rowTop + 6,
                    row.entry().ignoreEnchantment ? COLOR_NAME_WAIVED : COLOR_NAME, false);

            Component waiveTip = drawWaiveButton(graphics, row, waiveX(left), rowTop, mouseX, mouseY);
            if (waiveTip != null) hovered = waiveTip;
            Component removeTip = drawRemoveButton(graphics, removeX(left), rowTop, mouseX, mouseY);
            // The two buttons do not overlap, so at most one tooltip is set per row. The last
            // hovered one is kept.
            if (removeTip != null) hovered = removeTip;
        }

        if (rows.isEmpty()) {
            graphics.centeredText(font, Component.translatable(
                            "screen.custom_glow_enchantment_outline.whitelist.empty"),
                    width / 2, LIST_TOP + 8, COLOR_ERROR);
        }

        // Feedback shows only until its deadline passes.
        if (System.currentTimeMillis() < feedbackUntil) {
            graphics.text(font, feedback, left, feedbackY(), feedbackColor, false);
        }

        // The popup draws after the rows so it covers them, and the tooltip is queued last.
        drawSuggestions(graphics, mouseX, mouseY);
        if (hovered != null) {
            graphics.setTooltipForNextFrame(font, hovered, mouseX, mouseY);
        }
    }

    private void drawSuggestions(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        if (suggestions.isEmpty() || !idBox.isFocused()) {
            return;
        }
        int x = idBox.getX();
        int top = suggestionsTop();
        // This local width shadows the screen's width field within this method.
        int width = idBox.getWidth();
        int height = suggestions.size() * SUGGESTION_HEIGHT;
        graphics.fill(x, top, x + width, top + height, 0xFF0C0C0C);
        graphics.outline(x, top, width, height, COLOR_FRAME);
        for (int i = 0; i < suggestions.size(); i++) {
            int lineY = top + i * SUGGESTION_HEIGHT;
            boolean hover = mouseX >= x && mouseX < x + width
                    && mouseY >= lineY && mouseY < lineY + SUGGESTION_HEIGHT;
            // The same floorMod reading as applySuggestion, so the highlighted line is the one Tab
            // will insert.
            boolean selected = i == Math.floorMod(suggestionIndex, suggestions.size());
            if (hover || selected) {
                graphics.fill(x + 1, lineY, x + width - 1, lineY + SUGGESTION_HEIGHT, 0x40FFFFFF);
            }
            graphics.text(font, suggestions.get(i), x + 3, lineY + 2,
                    selected ? 0xFFFFFF55 : 0xFFBBBBBB, false);
        }
    }

    private Component drawWaiveButton(GuiGraphicsExtractor graphics, Row row, int x, int rowTop,
                                       int mouseX, int mouseY) {
        // Returns the tooltip text only while the pointer is over the button, otherwise null, and
        // the caller keeps the last non-null value.
        int y = rowTop + 1;
        boolean hover = mouseX >= x && mouseX < x + ACTION_SIZE
                && mouseY >= y && mouseY < y + ACTION_SIZE;
        boolean waived = row.entry().ignoreEnchantment;
        graphics.fill(x, y, x + ACTION_SIZE, y + ACTION_SIZE,
                hover ? 0x60FFFFFF : 0x40000000);
        // A fresh enchanted-book stack is built each frame and used as the toggle's icon.
        ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
        graphics.item(book, x + 1, y + 1);
        if (waived) {
            // A waived entry darkens the book icon, in addition to tinting the row name.
            graphics.fill(x + 1, y + 1, x + 1 + ICON_SIZE, y + 1 + ICON_SIZE, 0xB0303030);
        }
        return hover ? Component.translatable(waived
                        ? "screen.custom_glow_enchantment_outline.whitelist.enchant_waived"
                        : "screen.custom_glow_enchantment_outline.whitelist.enchant_required")
                : null;
    }

    private Component drawRemoveButton(GuiGraphicsExtractor graphics, int x, int rowTop, int mouseX, int mouseY) {
        // Same square layout as the toggle, with a red hover tint and a drawn cross, and it
        // returns the remove tooltip while hovered.
        int y = rowTop + 1;
        boolean hover = mouseX >= x && mouseX < x + ACTION_SIZE
                && mouseY >= y && mouseY < y + ACTION_SIZE;
        graphics.fill(x, y, x + ACTION_SIZE, y + ACTION_SIZE,
                hover ? 0x60FF6060 : 0x40000000);
        graphics.centeredText(font, Component.literal("\u2716"), x + ACTION_SIZE / 2,
                y + 5, hover ? 0xFFFF8080 : 0xFFCCCCCC);
        return hover ? Component.translatable("screen.custom_glow_enchantment_outline.whitelist.remove")
                : null;
    }
}
