// Stand-in for Minecraft's KeyEvent: a key press with GLFW's key code and modifier bits (1 shift, 2 ctrl, 4 alt).
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
    public boolean hasShiftDown() {
        return (modifiers & 1) != 0;
    }

    public boolean hasControlDown() {
        return (modifiers & 2) != 0;
    }

    public boolean hasAltDown() {
        return (modifiers & 4) != 0;
    }

    private boolean ctrlOnly(int code) {
        return key == code && hasControlDown() && !hasShiftDown() && !hasAltDown();
    }

    public boolean isSelectAll() {
        return ctrlOnly(65);
    }

    public boolean isCopy() {
        return ctrlOnly(67);
    }

    public boolean isPaste() {
        return ctrlOnly(86);
    }

    public boolean isCut() {
        return ctrlOnly(88);
    }
}
