package dev.evdanex.atlas.render;

import dev.evdanex.atlas.cache.ClientAtlasCache;
import dev.evdanex.atlas.data.AtlasMarker;
import dev.evdanex.atlas.data.ChartEntry;
import dev.evdanex.atlas.data.ChartKey;
import dev.evdanex.atlas.item.AtlasDataComponents;
import dev.evdanex.atlas.item.AtlasItems;
import dev.evdanex.atlas.mode.AtlasMapMode;
import dev.evdanex.atlas.screen.AtlasMapScreen;
import dev.evdanex.atlas.slot.AtlasSlotAccess;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.CartographyTableScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.saveddata.maps.MapDecoration;
import net.minecraft.world.level.saveddata.maps.MapDecorationType;
import net.minecraft.world.level.saveddata.maps.MapDecorationTypes;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

/**
 * Each client tick while an atlas is shown, builds a {@link MapItemSavedData} for the held view
 * from the cached charts and registers it on the client level under
 * {@code MapId(Integer.MIN_VALUE)}, with player, atlas-marker and cursor-target decorations.
 *
 * <p>The atlas is taken from the main hand, falling back to the equipped atlas. It is shown when
 * {@link AtlasMapMode#isRaised()} or when the atlas is in the main hand.
 */
@Environment(EnvType.CLIENT)
public final class HeldAtlasMapSync {
  private HeldAtlasMapSync() {}

  public static void register() {
    ClientTickEvents.END_CLIENT_TICK.register(HeldAtlasMapSync::onClientTick);
  }
  private static void onClientTick(Minecraft client) {
    LocalPlayer player = client.player;
    if (player == null || !(client.level instanceof ClientLevel clientLevel)) return;
    // No update runs here, so the data registered on an earlier tick stays in place.
    if (client.screen instanceof CartographyTableScreen) return;

    ItemStack mainHand = player.getMainHandItem();
    ItemStack atlasStack;
    if (mainHand.is(AtlasItems.ATLAS)) {
      atlasStack = mainHand;
    } else {
      // Fall back to the equipped atlas.
      ItemStack equipped = AtlasSlotAccess.getEquippedAtlas(player);
      if (!equipped.is(AtlasItems.ATLAS)) return;
      atlasStack = equipped;
    }
    ResourceKey<Level> dim = player.level().dimension();
    // Show when the map mode is raised or the atlas is in the main hand.
    boolean showing = AtlasMapMode.isRaised() || mainHand.is(AtlasItems.ATLAS);
    if (!showing) return;

    Map<ChartKey, ChartEntry> charts = Map.of();
    List<AtlasMarker> markers = List.of();
    UUID atlasId = atlasStack.get(AtlasDataComponents.ATLAS_ID);
    // Without a usable id the charts and markers stay empty. The view is still drawn with the
    // player marker, and at bpp > 1 with the grid.
    if (atlasId != null && !atlasId.equals(AtlasItems.SENTINEL_ATLAS_ID)) {
      charts = ClientAtlasCache.get(atlasId);
      markers = ClientAtlasCache.getMarkers(atlasId);
    }

    final int TILE = 128;
    final int half = TILE / 2;
    // Zoom: bpp = blocks per map pixel.
    int zoom = AtlasMapMode.heldZoom();
    // Example: zoom 0 gives 1 block per pixel, and zoom 3 gives 8.
    int bpp = 1 << zoom;
    // World-block coordinate of the minimum corner of the visible 128x128 window, centred on
    // the player and shifted by the pan offset. When bpp > 1 it is floored to a multiple of bpp.
    int originX = player.getBlockX() - half * bpp + (int) Math.round(AtlasMapMode.panOffsetX());
    int originZ = player.getBlockZ() - half * bpp + (int) Math.round(AtlasMapMode.panOffsetZ());
    if (bpp > 1) {
      // floorDiv rounds toward negative infinity. Example: with bpp 4 and originX -130 it gives
      // -132, whereas plain division would give -128 and break the alignment below zero.
      originX = Math.floorDiv(originX, bpp) * bpp;
      originZ = Math.floorDiv(originZ, bpp) * bpp;
    }

    // Publish the current view.
    viewOriginX = originX;
    viewOriginZ = originZ;
    viewAtlasId = atlasId;
    viewDim = dim;

    // Recompose the colour bytes only when the inputs that affect them change.
    int cacheVersion = ClientAtlasCache.version();
    // Every input to buildColors must appear in this key and be stored below. Otherwise a stale
    // tile is shown.
    if (cachedColors == null
        || originX != lastOriginX
        || originZ != lastOriginZ
        || bpp != lastBpp
        || cacheVersion != lastVersion
        || !dim.equals(lastDim)
        || !Objects.equals(atlasId, lastAtlasId)) {
      cachedColors = buildColors(charts, dim, originX, originZ, bpp);
      lastOriginX = originX;
      lastOriginZ = originZ;
      lastBpp = bpp;
      lastVersion = cacheVersion;
      lastDim = dim;
      lastAtlasId = atlasId;
    }
    byte[] colors = cachedColors;

    // The cached array is handed over without a copy and reused across ticks, so nothing may write
    // into sd.colors.
    MapItemSavedData sd = AtlasMapTiles.buildSavedData(colors, dim);

    List<MapDecoration> decorations = new ArrayList<>();
    decorations.add(playerMarker(player, originX, originZ, bpp));

    // Atlas markers in this dimension that fall within the map.
    double centerWorldX = originX + half * (double) bpp;
    double centerWorldZ = originZ + half * (double) bpp;
    for (AtlasMarker m : markers) {
      if (!dim.equals(m.dim())) continue;
      float markerX = (float) ((m.x() - centerWorldX) / bpp);
      float markerZ = (float) ((m.z() - centerWorldZ) / bpp);
      // Markers beyond ±63 map pixels are dropped, not pinned to the edge.
      if (markerX < -63f || markerX > 63f || markerZ < -63f || markerZ > 63f) continue;
      decorations.add(new MapDecoration(
          MapDecorationTypes.TARGET_POINT,
          clampMapCoordinate(markerX),
          clampMapCoordinate(markerZ),
          (byte) 0,
          Optional.empty()));
    }

    // Cursor target marker, only while AtlasMapScreen is open.
    if (client.screen instanceof AtlasMapScreen) {
      double mx = client.mouseHandler.getScaledXPos(client.getWindow());
      double my = client.mouseHandler.getScaledYPos(client.getWindow());
      HeldMapPicking.Target hover = HeldMapPicking.pick(mx, my,
          client.getWindow().getGuiScaledWidth(),
          client.getWindow().getGuiScaledHeight(),
          player);
      // Only place the marker when it falls within the map.
      float hoverX = (float) ((hover.worldX() - centerWorldX) / bpp);
      float hoverZ = (float) ((hover.worldZ() - centerWorldZ) / bpp);
      if (hoverX >= -63f && hoverX <= 63f && hoverZ >= -63f && hoverZ <= 63f) {
        decorations.add(new MapDecoration(
            MapDecorationTypes.TARGET_X,
            clampMapCoordinate(hoverX),
            clampMapCoordinate(hoverZ),
            (byte) 0,
            Optional.empty()));
      }
    }

    sd.addClientSideDecorations(decorations);
    // This is rebuilt and re-registered every tick under the one fixed id.
    clientLevel.overrideMapData(new MapId(Integer.MIN_VALUE), sd);
  }

  private static MapDecoration playerMarker(LocalPlayer player, int originX, int originZ, int bpp) {
    double centerWorldX = originX + 64 * (double) bpp;
    double centerWorldZ = originZ + 64 * (double) bpp;
    float relX = (float) ((player.getX() - centerWorldX) / bpp);
    float relZ = (float) ((player.getZ() - centerWorldZ) / bpp);
    byte mapX = clampMapCoordinate(relX);
    byte mapZ = clampMapCoordinate(relZ);
    Holder<MapDecorationType> type;
    byte rot;
    // Inside ±63 map pixels the player marker shows heading. Up to 320 it is an off-map marker,
    // and beyond that an off-limits marker. Both off-map kinds are pinned to the edge by the
    // clamp.
    if (relX >= -63f && relZ >= -63f && relX <= 63f && relZ <= 63f) {
      type = MapDecorationTypes.PLAYER;
      rot = mapRotation(player.getYRot());
    } else if (Math.abs(relX) < 320f && Math.abs(relZ) < 320f) {
      // Just outside the map: off-map marker.
      type = MapDecorationTypes.PLAYER_OFF_MAP;
      rot = 0;
    } else {
      type = MapDecorationTypes.PLAYER_OFF_LIMITS;
      rot = 0;
    }
    return new MapDecoration(type, mapX, mapZ, rot, Optional.empty());
  }

  private static byte clampMapCoordinate(float coord) {
    if (coord <= -63f) return -128;
    if (coord >= 63f)  return 127;
    // Decoration coordinates use 2 units per map pixel. The cast truncates toward zero. Example:
    // 10.3 becomes 21 and -10.3 becomes -20.
    return (byte) (coord * 2.0f + 0.5);
  }

  private static byte mapRotation(float yaw) {
    double adjusted = yaw < 0 ? yaw - 8.0D : yaw + 8.0D;
    // This splits a turn into 16 steps of 22.5 degrees. Example: yaw 90 gives 98*16/360 = 4.35,
    // which becomes 4.
    return (byte) (adjusted * 16.0D / 360.0D);
  }

  // ---- View origin -------------------------------------------------------------------------

  /** Last-computed map-screen origin in absolute world blocks. */
  private static volatile int viewOriginX;
  private static volatile int viewOriginZ;
  /** Atlas + dim of the data backing the held view. */
  private static volatile UUID viewAtlasId;
  private static volatile ResourceKey<Level> viewDim;

  // Composite cache, rebuilt only when origin / zoom / cache version / atlas / dim change.
  private static byte[] cachedColors;
  private static int lastOriginX;
  private static int lastOriginZ;
  private static int lastBpp;
  private static int lastVersion;
  private static ResourceKey<Level> lastDim;
  private static UUID lastAtlasId;

  public static int viewOriginX() { return viewOriginX; }
  public static int viewOriginZ() { return viewOriginZ; }
  public static UUID viewAtlasId() { return viewAtlasId; }
  public static ResourceKey<Level> viewDim() { return viewDim; }

  /**
   * Composes a 128x128 byte tile. At {@code bpp == 1} each (px,pz) samples one world block from
   * the surface charts, and charted pixels on the 128-block chart borders are drawn as dashed
   * grid lines at the lowest brightness. At {@code bpp > 1} no chart colours are sampled; only
   * the dashed grid lines are painted in {@code COLOR_GRAY} at {@code LOWEST} brightness.
   */
  private static byte[] buildColors(
      Map<ChartKey, ChartEntry> charts, ResourceKey<Level> dim, int originX, int originZ, int bpp) {
    final int TILE = 128;
    final int half = TILE / 2;
    byte[] out = new byte[TILE * TILE];
    if (bpp == 1) {
      TileCursor cursor = new TileCursor();
      for (int pz = 0; pz < TILE; pz++) {
        for (int px = 0; px < TILE; px++) {
          int worldX = originX + px;
          int worldZ = originZ + pz;
          byte c = sample(charts, dim, cursor, worldX, worldZ);
          if (c != (byte) 0) {
            // Grid: set the brightness bits of chart-border pixels to the lowest shade.
            boolean onX = Math.floorMod(worldX + half, TILE) == 0;
            boolean onZ = Math.floorMod(worldZ + half, TILE) == 0;
            // pz % 4 < 2 gives dashes of 2 pixels on and 2 off. Uncharted pixels (0) are skipped,
            // so lines appear only over charted ground.
            if ((onX && pz % 4 < 2) || (onZ && px % 4 < 2)) {
              // The low two bits hold brightness, and the upper six keep the colour.
              c = (byte) ((c & 0xfc) | 0x03);
            }
          }
          out[pz * TILE + px] = c;
        }
      }
      return out;
    }
    // bpp > 1: only grey grid lines on the 128-block chart borders, with the same dash pattern
    // as at bpp=1 (2 px on, 2 px off).
    byte grid = MapColor.COLOR_GRAY.getPackedId(MapColor.Brightness.LOWEST);
    for (int pz = 0; pz < TILE; pz++) {
      for (int px = 0; px < TILE; px++) {
        int worldX = originX + px * bpp;
        int worldZ = originZ + pz * bpp;
        // Each pixel spans bpp blocks from an origin aligned to bpp. "< bpp" marks the pixel whose
        // span contains a border. Example: with bpp 4, worldX 64..67 mod 128.
        boolean onX = Math.floorMod(worldX + half, TILE) < bpp;
        boolean onZ = Math.floorMod(worldZ + half, TILE) < bpp;
        if ((onX && pz % 4 < 2) || (onZ && px % 4 < 2)) {
          out[pz * TILE + px] = grid;
        }
      }
    }
    return out;
  }

  /**
   * Reusable cursor that caches the most-recently-resolved chart bytes to avoid a chart map
   * lookup for every (px,pz).
   */
  private static final class TileCursor {
    /**
     * floorDiv(worldX + 64, 128) cannot reach Integer.MIN_VALUE, so the first sample always does a
     * lookup.
     */
    int tileX = Integer.MIN_VALUE;
    int tileZ = Integer.MIN_VALUE;
    byte[] bytes;
  }

  private static byte sample(
      Map<ChartKey, ChartEntry> charts,
      ResourceKey<Level> dim,
      TileCursor cur,
      int worldX,
      int worldZ) {
    final int TILE = 128;
    final int half = TILE / 2;
    // Chart tileX covers worldX from tileX*128-64 to tileX*128+63. Example: -64..63 is tile 0.
    int tileX = Math.floorDiv(worldX + half, TILE);
    int tileZ = Math.floorDiv(worldZ + half, TILE);
    if (tileX != cur.tileX || tileZ != cur.tileZ) {
      cur.tileX = tileX;
      cur.tileZ = tileZ;
      ChartEntry entry = charts.get(ChartKey.ofSurface(new ChunkPos(tileX, tileZ), dim));
      // A missing chart is cached as null too, so its 128x128 area is not looked up again pixel by
      // pixel.
      cur.bytes = entry != null ? entry.mapColorIndices() : null;
    }
    if (cur.bytes == null) return (byte) 0;
    int lx = (worldX - (tileX * TILE - half));
    int lz = (worldZ - (tileZ * TILE - half));
    if (lx < 0 || lx >= TILE || lz < 0 || lz >= TILE) return (byte) 0;
    // A chart with a wrong-sized array reads as blank instead of indexing out of bounds.
    if (cur.bytes.length != TILE * TILE) return (byte) 0;
    return cur.bytes[lz * TILE + lx];
  }
}
