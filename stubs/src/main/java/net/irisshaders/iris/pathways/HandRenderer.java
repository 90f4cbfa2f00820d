// Stand-in for Iris's HandRenderer: whether Iris is rendering the hand, and its solid or its translucent part.
package net.irisshaders.iris.pathways;

public final class HandRenderer {
    public static final HandRenderer INSTANCE = new HandRenderer();

    private boolean active;
    private boolean renderingSolid;

    private HandRenderer() {
    }

    public boolean isActive() {
        return active;
    }

    public boolean isRenderingSolid() {
        return renderingSolid;
    }

    /** Set by the stand-in frame: a hand pass starts, solid or translucent. */
    public void begin(boolean solid) {
        active = true;
        renderingSolid = solid;
    }

    public void end() {
        active = false;
        renderingSolid = false;
    }
}
