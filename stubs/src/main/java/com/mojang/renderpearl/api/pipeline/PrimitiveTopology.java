// Stand-in for Minecraft's PrimitiveTopology: how vertices form primitives.
package com.mojang.renderpearl.api.pipeline;

public enum PrimitiveTopology {
    QUADS, TRIANGLES, LINES
}
