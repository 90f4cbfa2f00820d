// Stand-in for Minecraft's ItemQuads: an item model's baked quads (named after the model, for the frame's print).
package net.minecraft.client.resources.model.geometry;

import java.util.List;

public final class ItemQuads {
    private final String name;
    private final List<BakedQuad> all;

    public ItemQuads(String name, List<BakedQuad> all) {
        this.name = name;
        this.all = all;
    }

    public String name() {
        return name;
    }

    public List<BakedQuad> all() {
        return all;
    }
}
