// Stand-in for Minecraft's RenderPass: the pass draws are recorded into (the stand-in prints them instead).
package com.mojang.renderpearl.api.commands;

public interface RenderPass {
}
