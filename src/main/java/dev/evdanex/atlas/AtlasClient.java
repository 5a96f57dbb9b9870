/*
 * Runs once when the client starts. Client networking is registered first. Next comes a disconnect
 * hook that wipes every cache and mode the mod keeps, so nothing carries over into the next world
 * or server. Screens, map mode, key bindings, held-map sync and the cartography picker are
 * registered after that, each through its own static register call.
 */
package dev.evdanex.atlas;

import dev.evdanex.atlas.cache.ClientAtlasCache;
import dev.evdanex.atlas.keybind.AtlasKeyBindings;
import dev.evdanex.atlas.mode.AtlasMapMode;
import dev.evdanex.atlas.network.AtlasClientNetworking;
import dev.evdanex.atlas.render.AtlasMapTiles;
import dev.evdanex.atlas.render.HeldAtlasMapSync;
import dev.evdanex.atlas.render.HeldMapPicking;
import dev.evdanex.atlas.screen.AtlasCartographyPicker;
import dev.evdanex.atlas.screen.AtlasStorageScreenRegistration;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.Minecraft;

/**
 * Client entrypoint. Registers client networking, screens, map mode, key
 * bindings and held-map sync, and clears all client-side atlas state on
 * disconnect.
 */
public final class AtlasClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        Atlas.LOGGER.info("Atlas client initializer running");
        AtlasClientNetworking.register();

        // The hook fires on every disconnect, including leaving a single-player world, so each
        // join starts from empty state. ClientAtlasCache.clear also bumps the cache version, so
        // anything comparing versions rebuilds.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            ClientAtlasCache.clear();
            AtlasMapTiles.clear();
            // Vanilla map texture data is reset too. Map ids are numbered per world, so textures
            // kept from the previous session could otherwise be shown for unrelated maps on the
            // next one.
            Minecraft.getInstance().getMapTextureManager().resetData();
            AtlasMapMode.resetAll();
            HeldMapPicking.clear();
            AtlasCartographyPicker.reset();
        });
        AtlasStorageScreenRegistration.register();
        AtlasMapMode.register();
        AtlasKeyBindings.register();
        HeldAtlasMapSync.register();
        AtlasCartographyPicker.register();
    }
}
