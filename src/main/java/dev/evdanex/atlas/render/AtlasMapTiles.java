package dev.evdanex.atlas.render;

import dev.evdanex.atlas.data.ChartEntry;
import dev.evdanex.atlas.data.ChartKey;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

/**
 * Synthetic {@link MapId} values per {@link ChartKey}, allocated lazily and counting up from
 * {@code Integer.MIN_VALUE + 1}, plus a helper for building client-side map data.
 */
@Environment(EnvType.CLIENT)
public final class AtlasMapTiles {
  private AtlasMapTiles() {}

  private static final Map<ChartKey, Integer> TILE_IDS = new HashMap<>();
  /**
   * The counter starts one above Integer.MIN_VALUE, so a synthetic id never equals
   * MapId(Integer.MIN_VALUE), which HeldAtlasMapSync uses for the held view.
   */
  private static int next = Integer.MIN_VALUE + 1;

  /** Returns (and lazy-allocates if needed) the synthetic {@link MapId} for {@code key}. */
  public static MapId syntheticIdFor(ChartKey key) {
    // The counter advances only when a key is new, so repeat calls for one key return the same id.
    int id = TILE_IDS.computeIfAbsent(key, k -> next++);
    return new MapId(id);
  }

  /**
   * Builds a locked client-side {@link MapItemSavedData} carrying the given 128x128 colour tile.
   * Anything other than exactly {@link ChartEntry#EXPECTED_LENGTH} bytes yields a blank tile.
   */
  public static MapItemSavedData buildSavedData(byte[] colors, ResourceKey<Level> dim) {
    MapItemSavedData sd =
        MapItemSavedData.createForClient((byte) 0, /*locked*/ true, dim);
    if (colors != null && colors.length == ChartEntry.EXPECTED_LENGTH) {
      // The array is kept by reference, so later writes by either side show up in the other.
      sd.colors = colors;
    } else {
      sd.colors = new byte[ChartEntry.EXPECTED_LENGTH];
    }
    return sd;
  }

  /** Drops cached synthetic-id assignments. */
  public static void clear() {
    // The counter is not reset, so ids handed out after clearing never reuse earlier values.
    TILE_IDS.clear();
  }
}
