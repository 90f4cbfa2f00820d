// Stand-in for Fabric Loader's Mixin service bootstrap: names the service, nothing to set up.
package net.fabricmc.loader.impl.launch;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

public final class StandInMixinBootstrap implements IMixinServiceBootstrap {
    @Override
    public String getName() {
        return "Stand-in Fabric";
    }

    @Override
    public String getServiceClassName() {
        return StandInMixinService.class.getName();
    }

    @Override
    public void bootstrap() {
    }
}
