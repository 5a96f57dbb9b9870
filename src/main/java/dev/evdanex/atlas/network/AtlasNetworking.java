/*
 * Declares the atlas network protocol with Fabric. register() adds five client-to-server payloads
 * and two server-to-client payloads, each with its own byte cap. registerServerHandlers() binds
 * one receiver to each client-to-server type. Each receiver looks up the sending player's server,
 * drops the packet if there is none, and otherwise queues a single AtlasService call on that
 * server with the payload's fields. Both methods are static, and the class holds no state beyond
 * its constants.
 */
package dev.evdanex.atlas.network;

import dev.evdanex.atlas.Atlas;
import dev.evdanex.atlas.service.AtlasService;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Registers the atlas payload types (with size caps) and the server-side receive handlers.
 */
public final class AtlasNetworking {

    public static final int LARGE_SPLIT_THRESHOLD = 1 << 20;

    /**
     * 64 * 1024 = 65536 bytes, shared by all five client requests and logged as 64 KiB.
     */
    public static final int C2S_OPEN_CAP = 64 * 1024;
    /**
     * 256 * 1024 = 262144 bytes, the limit for a single chart delta.
     */
    public static final int CHUNK_DELTA_CAP = 256 * 1024;
    /**
     * 8 * 1024 * 1024 = 8388608 bytes, the largest cap here, reserved for a full atlas sync.
     */
    public static final int FULL_SYNC_CAP = 8 * 1024 * 1024;

    private AtlasNetworking() {
    }

    public static void register() {
        // registerLarge lets a payload exceed the normal custom-payload size, up to the cap given
        // as its third argument.
        PayloadTypeRegistry.serverboundPlay().registerLarge(
                OpenAtlasStoragePayload.TYPE, OpenAtlasStoragePayload.STREAM_CODEC, C2S_OPEN_CAP);
        PayloadTypeRegistry.serverboundPlay().registerLarge(
                RequestAtlasSyncC2S.TYPE, RequestAtlasSyncC2S.STREAM_CODEC, C2S_OPEN_CAP);
        PayloadTypeRegistry.serverboundPlay().registerLarge(
                ToggleAtlasMarkerC2S.TYPE, ToggleAtlasMarkerC2S.STREAM_CODEC, C2S_OPEN_CAP);
        PayloadTypeRegistry.serverboundPlay().registerLarge(
                ExportAtlasTileC2S.TYPE, ExportAtlasTileC2S.STREAM_CODEC, C2S_OPEN_CAP);
        PayloadTypeRegistry.serverboundPlay().registerLarge(
                ExportAtlasTilesC2S.TYPE, ExportAtlasTilesC2S.STREAM_CODEC, C2S_OPEN_CAP);
        PayloadTypeRegistry.clientboundPlay().registerLarge(
                AtlasFullSyncS2C.TYPE, AtlasFullSyncS2C.STREAM_CODEC, FULL_SYNC_CAP);
        PayloadTypeRegistry.clientboundPlay().registerLarge(
                AtlasChunkDeltaS2C.TYPE, AtlasChunkDeltaS2C.STREAM_CODEC, CHUNK_DELTA_CAP);
        // Integer division gives 64, 256 and 8 for the message; a cap that is not a whole KiB or
        // MiB would be rounded down only in the log.
        Atlas.LOGGER.info("Atlas networking payloads registered (open={}KiB, delta={}KiB, full={}MiB)",
                C2S_OPEN_CAP / 1024, CHUNK_DELTA_CAP / 1024, FULL_SYNC_CAP / (1024 * 1024));
    }

    /**
     * Register server-side receive handlers; each one runs its work on the server thread.
     */
    public static void registerServerHandlers() {
        // ctx.player() is the sender; the work is handed to server.execute, so AtlasService runs
        // from the server's task queue rather than directly inside the receive callback.
        ServerPlayNetworking.registerGlobalReceiver(OpenAtlasStoragePayload.TYPE, (payload, ctx) -> {
            ServerPlayer player = ctx.player();
            MinecraftServer server = player.level().getServer();
            // With no server reachable from the player's level, the request is dropped without any
            // reply.
            if (server == null) return;
            server.execute(() -> AtlasService.openStorageMenu(player));
        });
        ServerPlayNetworking.registerGlobalReceiver(RequestAtlasSyncC2S.TYPE, (payload, ctx) -> {
            ServerPlayer player = ctx.player();
            MinecraftServer server = player.level().getServer();
            if (server == null) return;
            server.execute(() -> AtlasService.requestSync(player));
        });
        ServerPlayNetworking.registerGlobalReceiver(ToggleAtlasMarkerC2S.TYPE, (payload, ctx) -> {
            ServerPlayer player = ctx.player();
            MinecraftServer server = player.level().getServer();
            if (server == null) return;
            // The queued lambda captures the immutable payload record, so x, z and hitRadius are
            // still the decoded values when the task runs later.
            server.execute(() -> AtlasService.toggleMarker(player, payload.x(), payload.z(), payload.hitRadius()));
        });
        ServerPlayNetworking.registerGlobalReceiver(ExportAtlasTileC2S.TYPE, (payload, ctx) -> {
            ServerPlayer player = ctx.player();
            MinecraftServer server = player.level().getServer();
            if (server == null) return;
            server.execute(() -> AtlasService.exportTileFromView(player, payload.x(), payload.z()));
        });
        ServerPlayNetworking.registerGlobalReceiver(ExportAtlasTilesC2S.TYPE, (payload, ctx) -> {
            ServerPlayer player = ctx.player();
            MinecraftServer server = player.level().getServer();
            if (server == null) return;
            server.execute(() -> AtlasService.exportSelectedTiles(player, payload.tileXs(), payload.tileZs(), payload.name()));
        });
        Atlas.LOGGER.info("Atlas server-side payload handlers registered");
    }
}
