/*
 * Tests OutlineRenderer's two decisions against the shared OutlineConfig.INSTANCE: shouldOutline,
 * which depends on display context, stack, whitelist, the per-category toggles, display mode and
 * who holds the item; and colorAt, which gives the configured colour with the passed alpha, a
 * pulse toward red near the end of durability, or a time-varying rainbow. Each test changes the
 * config and static render state, and reset puts both back before and after so results do not
 * depend on test order. The durability and rainbow tests sleep between calls because those colours
 * change with wall-clock time.
 */
package com.velleria.custom_glow_enchantment_outline.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velleria.custom_glow_enchantment_outline.util.OutlineConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** OutlineRenderer's rules: which stacks are outlined (shouldOutline) and in what colour (colorAt). */
class OutlineRendererTest {
    private static final ItemDisplayContext HAND = ItemDisplayContext.FIRST_PERSON_RIGHT_HAND;
    private static final ItemDisplayContext THIRD = ItemDisplayContext.THIRD_PERSON_RIGHT_HAND;
    /**
     * The same instance OutlineRenderer reads, so field writes here change its decisions directly.
     */
    private final OutlineConfig config = OutlineConfig.INSTANCE;

    /** Puts every field of the shared config back to its default, and the render state back to idle. */
    @BeforeEach
    @AfterEach
    void reset() throws IllegalAccessException {
        // A fresh instance holds the field initialisers' defaults without reading the config file;
        // every public instance field is copied from it, including its new default whitelist, so a
        // test that edited the list or a string leaves nothing behind.
        OutlineConfig defaults = new OutlineConfig();
        for (Field f : OutlineConfig.class.getFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                f.set(config, f.get(defaults));
            }
        }
        HeldItemHolder.pop();
        CurrentItem.setHandPhase(false);
        Minecraft.getInstance().options.setCameraType(CameraType.FIRST_PERSON);
    }

    /**
     * Damage counts used-up durability, so the remaining durability is the item's maximum minus
     * damage.
     */
    private static ItemStack stack(Item item, boolean enchanted, int damage) {
        ItemStack stack = new ItemStack(item);
        stack.setEnchanted(enchanted);
        stack.setDamageValue(damage);
        return stack;
    }

    private static ItemStack enchanted(Item item) {
        return stack(item, true, 0);
    }

    @Test
    void shouldOutlineFollowsContextStackAndWhitelist() {
        assertTrue(OutlineRenderer.shouldOutline(enchanted(Items.DIAMOND_SWORD), HAND));
        assertTrue(OutlineRenderer.shouldOutline(enchanted(Items.DIAMOND_SWORD), THIRD));
        assertFalse(OutlineRenderer.shouldOutline(enchanted(Items.DIAMOND_SWORD), ItemDisplayContext.GUI));
        assertFalse(OutlineRenderer.shouldOutline(enchanted(Items.DIAMOND_SWORD), ItemDisplayContext.GROUND));
        assertFalse(OutlineRenderer.shouldOutline(ItemStack.EMPTY, HAND));
        assertFalse(OutlineRenderer.shouldOutline(stack(Items.DIAMOND_SWORD, false, 0), HAND));
        // Stone is refused because it is not in the default whitelist, not for lack of
        // enchantment.
        assertFalse(OutlineRenderer.shouldOutline(enchanted(Items.STONE), HAND));
        // The totem's entry is waived: it needs no enchantment.
        assertTrue(OutlineRenderer.shouldOutline(stack(Items.TOTEM_OF_UNDYING, false, 0), HAND));
    }

    @Test
    void totemIsDecidedBeforeTheGlobalToggleAndShieldNeedsBoth() {
        // With the global toggle off the totem is still outlined, so the totem is decided first;
        // the shield falls with the global toggle and again with shieldEnabled alone.
        config.outlineEnabled = false;
        assertTrue(OutlineRenderer.shouldOutline(stack(Items.TOTEM_OF_UNDYING, false, 0), HAND));
        assertFalse(OutlineRenderer.shouldOutline(enchanted(Items.DIAMOND_SWORD), HAND));
        assertFalse(OutlineRenderer.shouldOutline(enchanted(Items.SHIELD), HAND));
        config.outlineEnabled = true;
        config.totemEnabled = false;
        assertFalse(OutlineRenderer.shouldOutline(stack(Items.TOTEM_OF_UNDYING, false, 0), HAND));
        assertTrue(OutlineRenderer.shouldOutline(enchanted(Items.SHIELD), HAND));
        config.shieldEnabled = false;
        assertFalse(OutlineRenderer.shouldOutline(enchanted(Items.SHIELD), HAND));
        assertTrue(OutlineRenderer.shouldOutline(enchanted(Items.DIAMOND_SWORD), HAND));
    }

    @Test
    void selfModeAndTheLocalPlayersThirdPersonCopy() {
        Minecraft minecraft = Minecraft.getInstance();
        // A player other than the local one: outlined in all mode, refused once displayMode is
        // self.
        HeldItemHolder.push(new Player(2));
        assertTrue(OutlineRenderer.shouldOutline(enchanted(Items.DIAMOND_SWORD), THIRD));
        config.displayMode = "self";
        assertFalse(OutlineRenderer.shouldOutline(enchanted(Items.DIAMOND_SWORD), THIRD));

        // The local player's own stack in third person is skipped while the camera is first person.
        HeldItemHolder.push(minecraft.player);
        // Refused because the camera is first person and this is not the hand phase; the hand
        // phase, or a third-person camera, lets it through.
        assertFalse(OutlineRenderer.shouldOutline(enchanted(Items.DIAMOND_SWORD), THIRD));
        CurrentItem.setHandPhase(true);
        assertTrue(OutlineRenderer.shouldOutline(enchanted(Items.DIAMOND_SWORD), THIRD));
        CurrentItem.setHandPhase(false);
        minecraft.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        assertTrue(OutlineRenderer.shouldOutline(enchanted(Items.DIAMOND_SWORD), THIRD));
    }

    @Test
    void colorAtUsesTheConfiguredColourPerCategory() {
        config.colorHex = "#123456";
        // Alpha 1 gives FF in the top byte and 128/255 gives 0x80, in front of the 0x123456 from
        // colorHex.
        assertEquals(0xFF123456, OutlineRenderer.colorAt(enchanted(Items.DIAMOND_SWORD), 8f, 1f));
        assertEquals(0x80123456, OutlineRenderer.colorAt(enchanted(Items.DIAMOND_SWORD), 8f, 128f / 255f));
        // The totem uses its own default colour, unaffected by colorHex.
        assertEquals(0xFFFFF3A5, OutlineRenderer.colorAt(stack(Items.TOTEM_OF_UNDYING, false, 0), 8f, 1f));
    }

    @Test
    void colorAtBlendsTowardRedNearTheEndOfDurability() throws InterruptedException {
        // 1 of 1561 left is under the 2 % threshold; 61 left is over it.
        assertEquals(0xFFD088FC, OutlineRenderer.colorAt(stack(Items.DIAMOND_SWORD, true, 1500), 8f, 1f));
        int reddest = 0xFF;
        for (int i = 0; i < 4; i++) {
            int c = OutlineRenderer.colorAt(stack(Items.DIAMOND_SWORD, true, 1560), 8f, 1f);
            // Blending toward red only keeps or raises red and keeps or lowers green and blue from
            // the default D0 88 FC, so each sample stays within those bounds; green is tracked as
            // the measure of how red it got.
            assertTrue((c >> 16 & 255) >= 0xD0 && (c >> 8 & 255) <= 0x88 && (c & 255) <= 0xFC, Integer.toHexString(c));
            reddest = Math.min(reddest, c >> 8 & 255);
            Thread.sleep(300);
        }
        // Four samples a quarter pulse apart: one of them is well past halfway to red.
        assertTrue(reddest < 0x50, "green " + reddest);
        // With the alert off, even 1 left gives the plain default colour.
        config.durabilityAlertEnabled = false;
        assertEquals(0xFFD088FC, OutlineRenderer.colorAt(stack(Items.DIAMOND_SWORD, true, 1560), 8f, 1f));
    }

    @Test
    void colorAtRainbowChangesOverTime() throws InterruptedException {
        // global turns on the weapons' rainbow; 300 ms between the two samples lets the colour
        // move.
        config.rainbowMode = "global";
        int before = OutlineRenderer.colorAt(enchanted(Items.DIAMOND_SWORD), 8f, 1f);
        Thread.sleep(300);
        int after = OutlineRenderer.colorAt(enchanted(Items.DIAMOND_SWORD), 8f, 1f);
        assertNotEquals(before, after);
        // The totem keeps its fixed colour while only the weapons' rainbow is on.
        assertEquals(0xFFFFF3A5, OutlineRenderer.colorAt(stack(Items.TOTEM_OF_UNDYING, false, 0), 8f, 1f));
    }
}
