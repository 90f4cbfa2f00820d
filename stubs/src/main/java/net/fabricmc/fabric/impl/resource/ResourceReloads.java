// Stand-in for Fabric API's resource reload hook: the game's `reload` command runs the client listeners.
package net.fabricmc.fabric.impl.resource;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.resource.IdentifiableResourceReloadListener;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManager;

public final class ResourceReloads {
    private static final Map<PackType, List<IdentifiableResourceReloadListener>> LISTENERS = new EnumMap<>(PackType.class);

    private ResourceReloads() {
    }

    public static void register(PackType type, IdentifiableResourceReloadListener listener) {
        LISTENERS.computeIfAbsent(type, t -> new ArrayList<>()).add(listener);
    }

    /** Prints `reload <listener id>` and runs each client listener, in registration order. */
    public static void reloadAll(ResourceManager manager) {
        for (IdentifiableResourceReloadListener listener : LISTENERS.getOrDefault(PackType.CLIENT_RESOURCES, List.of())) {
            System.out.println("reload " + listener.getFabricId());
            if (listener instanceof SimpleSynchronousResourceReloadListener simple) {
                simple.onResourceManagerReload(manager);
            }
        }
    }
}
