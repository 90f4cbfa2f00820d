// Stand-in for Minecraft's BlendFunction: the blend modes a pipeline can use.
package com.mojang.blaze3d.pipeline;

public enum BlendFunction {
    TRANSLUCENT
}
