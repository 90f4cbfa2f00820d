/*
 * Client entry point that registers the config key mapping, a tick handler that opens the config
 * screen, and a client-resource reload listener that empties both outline caches.
 * ModKeyMappings.init runs before OPEN_CONFIG is passed to KeyMappingHelper, and the tick handler
 * polls that same mapping at the end of every client tick.
 */
package com.velleria.custom_glow_enchantment_outline.client;

import com.velleria.custom_glow_enchantment_outline.CustomGlowEnchantmentOutline;
import com.velleria.custom_glow_enchantment_outline.client.keybind.ModKeyMappings;
import com.velleria.custom_glow_enchantment_outline.client.screen.OutlineConfigScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManager;

public final class CustomGlowEnchantmentOutlineClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ModKeyMappings.init();
        KeyMappingHelper.registerKeyMapping(ModKeyMappings.OPEN_CONFIG);
        ClientTickEvents.END_CLIENT_TICK.register(CustomGlowEnchantmentOutlineClient::onClientTick);

        // A resource reload replaces the baked models, so cached outline geometry is dropped.
        registerCacheInvalidation();
    }

    private static void registerCacheInvalidation() {
        ResourceManagerHelper.get(PackType.CLIENT_RESOURCES).registerReloadListener(
                new SimpleSynchronousResourceReloadListener() {
                    @Override
                    public Identifier getFabricId() {
                        // Id of the reload listener, under the mod's own namespace.
                        return Identifier.fromNamespaceAndPath(CustomGlowEnchantmentOutline.MODID, "outline_caches");
                    }

                    @Override
                    public void onResourceManagerReload(ResourceManager resourceManager) {
                        // Both caches are emptied on each reload, so the next build derives hulls
                        // from the new models instead of reusing ones cached from the old quad
                        // lists.
                        OutlineSilhouette.clearCache();
                        ModelOutline.clearCache();
                    }
                }
        );
    }

    private static void onClientTick(Minecraft minecraft) {
        // Drains every press queued since the last tick, so presses don't pile up. A press made
        // while any screen is open is consumed and ignored, and several presses in one tick open
        // the screen at most once, because the first opens a screen.
        while (ModKeyMappings.OPEN_CONFIG.consumeClick()) {
            if (minecraft.gui.screen() == null) {
                OutlineConfigScreen.open();
            }
        }
    }
}
