// Stand-in for Minecraft's VertexFormat: a named vertex layout, and the index types.
package com.mojang.renderpearl.api.vertex;

public class VertexFormat {
    private final String name;

    public VertexFormat(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public enum IndexType {
        SHORT, INT
    }
}
