/*
 * Registers the client's handlers for the two server-to-client atlas payloads and routes their
 * data into ClientAtlasCache. A full sync swaps out the cached charts and markers of one atlas,
 * and a chunk delta changes a single chart entry.
 */
package dev.evdanex.atlas.network;

import dev.evdanex.atlas.Atlas;
import dev.evdanex.atlas.cache.ClientAtlasCache;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

@Environment(EnvType.CLIENT)
public final class AtlasClientNetworking {

    private AtlasClientNetworking() {}

    public static void register() {
        // Charts are replaced before markers, so after a full sync both reflect the same server
        // snapshot for that atlas id.
        ClientPlayNetworking.registerGlobalReceiver(AtlasFullSyncS2C.TYPE, (payload, ctx) -> {
            ClientAtlasCache.replace(payload.atlasId(), payload.charts());
            ClientAtlasCache.replaceMarkers(payload.atlasId(), payload.markers());
        });

        ClientPlayNetworking.registerGlobalReceiver(AtlasChunkDeltaS2C.TYPE, (payload, ctx) ->
                ClientAtlasCache.applyDelta(payload.atlasId(), payload.key(), payload.entry()));

        Atlas.LOGGER.info("Atlas client-side payload receivers registered");
    }
}
