// Stand-in for Minecraft's Minecraft: the client with its players, screen, options and managers.
package net.minecraft.client;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Gui gui = new Gui();
    public final Options options = new Options();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler();
    public final Level level = new Level();
    public final LocalPlayer player = new LocalPlayer(1);
    /** Another player in view (the console's `other`), or null. */
    @Nullable
    public Player otherPlayer;
    private final TextureManager textureManager = new TextureManager();
    private final SoundManager soundManager = new SoundManager();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Shows the screen, initialised afresh at the GUI size; null closes it. */
    public void setScreenAndShow(@Nullable Screen screen) {
        gui.setScreen(screen);
        if (screen != null) {
            screen.init(640, 360);
        }
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }
}
