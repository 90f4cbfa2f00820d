// Stand-in for Minecraft's DepthTestFunction: the depth tests a pipeline can use.
package com.mojang.blaze3d.platform;

public enum DepthTestFunction {
    NO_DEPTH_TEST, LEQUAL_DEPTH_TEST
}
