// Stand-in for Iris's ShaderKey: the shader-pack programs (the one the mod names).
package net.irisshaders.iris.pipeline.programs;

public enum ShaderKey {
    BASIC_COLOR
}
