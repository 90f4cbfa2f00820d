// Stand-in for Minecraft's client main: the console that stands for the game's window and input (see README).
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.impl.resource.ResourceReloads;
import net.irisshaders.iris.api.v0.IrisApi;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.render.GuiRenderer;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class Main {
    private static int mouseX;
    private static int mouseY;

    private Main() {
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        Minecraft minecraft = Minecraft.getInstance();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            if (!line.isBlank()) {
                run(minecraft, line.trim());
                // The game fires this every client tick, about 20 times a second; here one tick
                // ends after each non-blank command, so wait sleeps without any tick passing.
                ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(minecraft);
            }
        }
    }

    private static void run(Minecraft minecraft, String line) throws InterruptedException {
        String[] words = line.split("\\s+");
        String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
        Screen screen = minecraft.gui.screen();
        switch (words[0]) {
            case "key" -> {
                int key = Integer.parseInt(words[1]);
                int modifiers = (line.contains(" ctrl") ? 2 : 0) | (line.contains(" shift") ? 1 : 0);
                if (screen != null) {
                    screen.keyPressed(new KeyEvent(key, 0, modifiers));
                } else if (key == 294) {
                    minecraft.options.setCameraType(minecraft.options.getCameraType().cycle());
                } else if (key == 69) {
                    // In the game, E opens the inventory through a key mapping that can be
                    // rebound; here key 69 always opens it while no screen is shown.
                    minecraft.setScreenAndShow(new InventoryScreen(minecraft.player));
                } else {
                    KeyMapping.click(key);
                }
            }
            case "type" -> {
                if (screen != null) {
                    rest.codePoints().forEach(c -> screen.charTyped(new CharacterEvent(c, 0)));
                }
            }
            case "click", "scroll" -> {
                double x = Double.parseDouble(words[1]);
                double y = Double.parseDouble(words[2]);
                mouseX = (int) x;
                mouseY = (int) y;
                if (screen != null && words[0].equals("click")) {
                    screen.mouseClicked(new MouseButtonEvent(x, y, 0), false);
                } else if (screen != null) {
                    screen.mouseScrolled(x, y, 0, Double.parseDouble(words[3]));
                }
            }
            case "clipboard" -> {
                if (words.length > 1) {
                    minecraft.keyboardHandler.setClipboard(rest);
                } else {
                    System.out.println("clipboard " + minecraft.keyboardHandler.getClipboard());
                }
            }
            case "hold" -> minecraft.player.setMainHandItem(stack(words));
            case "other" -> {
                minecraft.otherPlayer = words.length > 1 ? new Player(2) : null;
                if (minecraft.otherPlayer != null) {
                    minecraft.otherPlayer.setMainHandItem(stack(words));
                }
            }
            case "shaders" -> IrisApi.getInstance().setShaderPackInUse(words[1].equals("on"));
            case "screen" -> {
                if (screen == null) {
                    System.out.println("screen none");
                } else {
                    GuiRenderer.render(screen, mouseX, mouseY);
                }
            }
            case "frame" -> GameRenderer.renderFrame();
            case "reload" -> ResourceReloads.reloadAll(new ResourceManager() {
            });
            case "wait" -> Thread.sleep(Long.parseLong(words[1]));
            default -> System.out.println("unknown command: " + line);
        }
    }

    /** The stack that `hold` or `other` names: an item id, then `enchanted` and `damage <n>` in any order. */
    private static ItemStack stack(String[] words) {
        if (words.length < 2) {
            return ItemStack.EMPTY;
        }
        Identifier id = Identifier.tryParse(words[1]);
        Item item = id == null ? null : BuiltInRegistries.ITEM.getOptional(id).orElse(null);
        if (item == null) {
            System.out.println("unknown item: " + words[1]);
            return ItemStack.EMPTY;
        }
        ItemStack stack = new ItemStack(item);
        for (int i = 2; i < words.length; i++) {
            if (words[i].equals("enchanted")) {
                stack.setEnchanted(true);
            } else if (words[i].equals("damage")) {
                stack.setDamageValue(Integer.parseInt(words[++i]));
            }
        }
        return stack;
    }
}
