package dev.evdanex.atlas.service;

import dev.evdanex.atlas.Atlas;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

/**
 * Generates chart tiles by running vanilla's own map renderer
 * ({@link MapItem#update}) and copying the resulting
 * {@link MapItemSavedData#colors} into the atlas chart tile's palette array,
 * so the chart matches what a vanilla map of the same tile would show.
 *
 * <p>Chart tiles and vanilla maps are both 128x128 pixels. Tile
 * {@code (tileX, tileZ)} is rendered on a scratch map centred at
 * {@code (tileX * 128, tileZ * 128)}, cached per dimension and tile.
 */
public final class VanillaTileSampler {

    /** The vanilla filled-map item, used to run its map update. */
    private static final MapItem MAP_ITEM = (MapItem) Items.FILLED_MAP;

    /** Per-tile scratch map data. Key is "{dim}@{tileX},{tileZ}". */
    static final Map<String, MapItemSavedData> TILE_DATA = new ConcurrentHashMap<>();

    static {
        if (!(Items.FILLED_MAP instanceof MapItem)) {
            Atlas.LOGGER.error("[VanillaTileSampler] Items.FILLED_MAP is not a MapItem \u2014 vanilla scan unavailable!");
        }
    }

    private VanillaTileSampler() {
    }

    private static String key(ResourceKey<Level> dim, int tileX, int tileZ) {
        return dim.identifier() + "@" + tileX + "," + tileZ;
    }

    private static MapItemSavedData tileData(ResourceKey<Level> dim, int tileX, int tileZ) {
        return TILE_DATA.computeIfAbsent(key(dim, tileX, tileZ), k -> {
            int centerX = tileX * ChunkColorSampler.TILE_LEN;
            int centerZ = tileZ * ChunkColorSampler.TILE_LEN;
            return MapItemSavedData.createFresh(
                    centerX, centerZ, (byte) 0,
                    /* trackingPosition */ true,
                    /* unlimitedTracking */ false,
                    dim);
        });
    }

    // -----------------------------------------------------------------
    // Tile fill
    // -----------------------------------------------------------------

    /**
     * Renders the chart tile around the player through vanilla
     * {@link MapItem#update}: the tile's current colors seed the scratch map
     * and the rendered result is copied back into {@code tile}. Does nothing
     * if {@code player} or {@code tile} is missing or {@code tile} has the
     * wrong size. {@code centerBlockX}, {@code centerBlockZ} and
     * {@code radius} are not used.
     */
    public static void fillTileRegion(ServerLevel level,
                            int tileX, int tileZ,
                            byte[] tile,
                            int centerBlockX, int centerBlockZ,
                            int radius,
                            ServerPlayer player) {
        if (player == null || tile == null || tile.length != ChunkColorSampler.TILE_AREA) {
            return;
        }

        ResourceKey<Level> dim = level.dimension();
        MapItemSavedData data = tileData(dim, tileX, tileZ);

        // Seed vanilla's scratch map with the current tile state, let vanilla
        // render into that canvas, then copy the result back into the tile.
        System.arraycopy(tile, 0, data.colors, 0, ChunkColorSampler.TILE_AREA);
        MAP_ITEM.update(level, player, data);
        System.arraycopy(data.colors, 0, tile, 0, ChunkColorSampler.TILE_AREA);
    }

    // -----------------------------------------------------------------
    // Cache lifecycle
    // -----------------------------------------------------------------

    /** Drops the cached scratch for an existing chart tile. */
    static void evict(ResourceKey<Level> dim, int tileX, int tileZ) {
        TILE_DATA.remove(key(dim, tileX, tileZ));
    }

}
