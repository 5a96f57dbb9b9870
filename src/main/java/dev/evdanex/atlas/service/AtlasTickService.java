package dev.evdanex.atlas.service;

import dev.evdanex.atlas.Atlas;
import dev.evdanex.atlas.item.AtlasDataComponents;
import dev.evdanex.atlas.item.AtlasItems;
import dev.evdanex.atlas.menu.AtlasStorageMenu;
import dev.evdanex.atlas.slot.AtlasSlotAccess;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

/**
 * End-of-tick hook that drives chart accumulation while players move.
 *
 * <p>Runs every {@value #TICK_INTERVAL} end-of-server ticks (i.e. ~2 Hz) and, for
 * each living player with an equipped non-sentinel atlas, calls
 * {@link AtlasService#chartTileProgressive(MinecraftServer, UUID, ItemStack, int, int,
 * ResourceKey, int, int, ServerPlayer)} for the tile the player
 * is standing in. The service handles first-visit tile creation (consuming
 * one empty map) and re-rendering on later visits.
 *
 * <p>Sampling is skipped while the player has the atlas storage menu open.
 */
public final class AtlasTickService {

    /** Run every 10 server ticks (~2 Hz). */
    public static final int TICK_INTERVAL = 10;

    /** Last known chunk position per player. */
    public static final Map<UUID, ChunkPos> LAST_CHUNK = new ConcurrentHashMap<>();

    private AtlasTickService() {
    }

    public static void register() {
        // The hook runs after every server tick; tick() does its own throttling.
        ServerTickEvents.END_SERVER_TICK.register(AtlasTickService::tick);
        Atlas.LOGGER.info("Atlas tick service registered (END_SERVER_TICK, throttle every {} ticks)",
                TICK_INTERVAL);
    }

    // -------------------------------------------------------------

    static void tick(MinecraftServer server) {
        if (!shouldRunThisTick(server.getTickCount())) {
            return;
        }

        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // Dead or removed players are not sampled.
            if (!player.isAlive() || player.isRemoved()) {
                continue;
            }
            processPlayer(server, player);
        }
    }

    /** True every {@value #TICK_INTERVAL}th server tick. */
    public static boolean shouldRunThisTick(int tickCount) {
        // floorMod keeps the remainder in 0..TICK_INTERVAL-1 even for a negative count.
        return Math.floorMod(tickCount, TICK_INTERVAL) == 0;
    }

    // -------------------------------------------------------------

    private static void processPlayer(MinecraftServer server, ServerPlayer player) {
        ItemStack atlasStack = AtlasSlotAccess.getEquippedAtlas(player);
        if (atlasStack.isEmpty()) {
            return;
        }

        UUID atlasId = atlasStack.get(AtlasDataComponents.ATLAS_ID);
        if (atlasId == null || atlasId.equals(AtlasItems.SENTINEL_ATLAS_ID)) {
            return;
        }

        // Don't sample while the atlas storage menu is open.
        if (player.containerMenu instanceof AtlasStorageMenu) {
            return;
        }

        // Chart the tile the player is standing in; tiles are centred on
        // multiples of TILE_LEN.
        int blockX = player.getBlockX();
        int blockZ = player.getBlockZ();
        // Offsetting by half a tile before floorDiv makes each tile cover centre-64 to centre+63.
        int halfTile = ChunkColorSampler.TILE_LEN / 2;
        // For example, blockX 63 gives tile 0, 64 gives tile 1, -64 gives tile 0, and -65 gives
        // tile -1.
        int tileX = Math.floorDiv(blockX + halfTile, ChunkColorSampler.TILE_LEN);
        int tileZ = Math.floorDiv(blockZ + halfTile, ChunkColorSampler.TILE_LEN);
        ResourceKey<Level> dim = player.level().dimension();

        // The result is ignored here; the service stores the tile and sends the delta itself.
        AtlasService.chartTileProgressive(server, atlasId, atlasStack, tileX, tileZ,
                dim, blockX, blockZ, player);
    }

}
