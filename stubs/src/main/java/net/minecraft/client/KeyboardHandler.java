// Stand-in for Minecraft's KeyboardHandler: the system clipboard, kept in memory (the console's `clipboard`).
package net.minecraft.client;

public class KeyboardHandler {
    private String clipboard = "";

    public String getClipboard() {
        return clipboard;
    }

    public void setClipboard(String text) {
        clipboard = text;
    }
}
