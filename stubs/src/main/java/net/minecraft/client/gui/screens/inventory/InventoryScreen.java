// Stand-in for Minecraft's InventoryScreen: the player's inventory (opened by E), whose player preview the frame renders.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class InventoryScreen extends Screen {
    private final Player player;

    public InventoryScreen(Player player) {
        super(Component.literal("Inventory"));
        this.player = player;
    }

    public Player player() {
        return player;
    }

    /** E closes it again, as Esc does. */
    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.key() == 69) {
            onClose();
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
