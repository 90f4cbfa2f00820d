// Stand-in for Iris's IrisApi: whether a shader pack is in use (the console's `shaders on|off`) and the shadow pass.
package net.irisshaders.iris.api.v0;

public final class IrisApi {
    private static final IrisApi INSTANCE = new IrisApi();

    private boolean shaderPackInUse;
    private boolean renderingShadowPass;

    private IrisApi() {
    }

    public static IrisApi getInstance() {
        return INSTANCE;
    }

    public boolean isShaderPackInUse() {
        return shaderPackInUse;
    }

    public void setShaderPackInUse(boolean inUse) {
        this.shaderPackInUse = inUse;
    }

    public boolean isRenderingShadowPass() {
        return renderingShadowPass;
    }

    /** Set by the stand-in frame around its shadow pass. */
    public void setRenderingShadowPass(boolean rendering) {
        this.renderingShadowPass = rendering;
    }
}
