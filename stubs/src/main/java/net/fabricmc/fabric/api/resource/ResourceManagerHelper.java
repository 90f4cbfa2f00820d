// Stand-in for Fabric API's ResourceManagerHelper: listeners are kept by ResourceReloads, which runs them.
package net.fabricmc.fabric.api.resource;

import net.fabricmc.fabric.impl.resource.ResourceReloads;
import net.minecraft.server.packs.PackType;

public interface ResourceManagerHelper {
    static ResourceManagerHelper get(PackType type) {
        return listener -> ResourceReloads.register(type, listener);
    }

    void registerReloadListener(IdentifiableResourceReloadListener listener);
}
