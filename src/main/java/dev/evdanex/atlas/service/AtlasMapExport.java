package dev.evdanex.atlas.service;

import dev.evdanex.atlas.data.AtlasData;
import dev.evdanex.atlas.data.ChartEntry;
import dev.evdanex.atlas.data.ChartKey;
import dev.evdanex.atlas.item.AtlasItems;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

/**
 * Atlas-to-map export.
 *
 * <p>Turns a charted atlas tile into a vanilla map item:
 * <ul>
 *   <li>{@link #exportTile} writes the tile's palette bytes into a new vanilla map.</li>
 * </ul>
 */
public final class AtlasMapExport {

    private static final int TILE = ChunkColorSampler.TILE_LEN;

    private AtlasMapExport() {
    }

    /** Have we charted the atlas tile containing this world position? */
    public static boolean isCharted(ServerLevel level, UUID atlasId, int worldX, int worldZ) {
        if (atlasId == null || atlasId.equals(AtlasItems.SENTINEL_ATLAS_ID)) return false;
        return chartEntryAt(level, atlasId, worldX, worldZ) != null;
    }

    /**
     * Builds a vanilla map centred on the tile containing this world position
     * (centre = tile index * 128), with the charted palette baked in.
     * Returns {@link ItemStack#EMPTY} if the tile was not charted or the map
     * data could not be read. Caller decides whether to consume any payment.
     */
    public static ItemStack exportTile(ServerLevel level, UUID atlasId, int worldX, int worldZ) {
        ChartEntry entry = (atlasId != null && !atlasId.equals(AtlasItems.SENTINEL_ATLAS_ID))
                ? chartEntryAt(level, atlasId, worldX, worldZ)
                : null;
        if (entry == null) return ItemStack.EMPTY;

        int tileX = Math.floorDiv(worldX + ChunkColorSampler.TILE_LEN / 2, TILE);
        int tileZ = Math.floorDiv(worldZ + ChunkColorSampler.TILE_LEN / 2, TILE);

        ItemStack map = MapItem.create(level, tileX * TILE, tileZ * TILE,
                (byte) 0, true, false);
        MapItemSavedData sd = MapItem.getSavedData(map, level);
        if (sd == null) return ItemStack.EMPTY;

        byte[] colors = entry.mapColorIndices();
        if (colors != null && colors.length == ChunkColorSampler.TILE_AREA) {
            for (int pz = 0; pz < TILE; pz++) {
                for (int px = 0; px < TILE; px++) {
                    byte c = colors[pz * TILE + px];
                    if (c != 0) {
                        sd.setColor(px, pz, c);
                    }
                }
            }
        }
        return map;
    }

    private static ChartEntry chartEntryAt(ServerLevel level, UUID atlasId, int worldX, int worldZ) {
        int tileX = Math.floorDiv(worldX + ChunkColorSampler.TILE_LEN / 2, TILE);
        int tileZ = Math.floorDiv(worldZ + ChunkColorSampler.TILE_LEN / 2, TILE);
        ChartKey key = ChartKey.ofSurface(new ChunkPos(tileX, tileZ), level.dimension());
        AtlasData data = AtlasData.get(level.getServer());
        return data.get(atlasId).charts().get(key);
    }
}
