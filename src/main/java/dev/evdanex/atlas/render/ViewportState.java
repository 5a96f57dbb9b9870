package dev.evdanex.atlas.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Mutable map-viewport state: a pixel translation offset and a zoom level clamped to
 * {@link #MIN_ZOOM}..{@link #MAX_ZOOM}.
 */
@Environment(EnvType.CLIENT)
public final class ViewportState {

  /** Smallest and largest zoom level. */
  public static final int MIN_ZOOM = -4;
  public static final int MAX_ZOOM = 4;

  private int offsetX;
  private int offsetZ;
  private int zoomLevel;

  public int offsetX() {
    return offsetX;
  }

  public int offsetZ() {
    return offsetZ;
  }

  public int zoomLevel() {
    return zoomLevel;
  }

  /** Pans by the given px deltas, without clamping. */
  public void translate(int dx, int dz) {
    this.offsetX += dx;
    this.offsetZ += dz;
  }

  /** Direct assignment of the offset. */
  public void setOffset(int x, int z) {
    this.offsetX = x;
    this.offsetZ = z;
  }

  /** Centres the viewport on the middle of the given chunk, at 16 px per chunk. */
  public void centerOnChunk(int chunkX, int chunkZ, int mapWidth, int mapHeight) {
    this.offsetX = (mapWidth / 2) - (chunkX * 16 + 8);
    this.offsetZ = (mapHeight / 2) - (chunkZ * 16 + 8);
  }

  /** Centres the viewport on an exact world block. */
  public void centerOnBlock(int blockX, int blockZ, int mapWidth, int mapHeight) {
    this.offsetX = (mapWidth / 2) - blockX;
    this.offsetZ = (mapHeight / 2) - blockZ;
  }

  /**
   * Adjusts the zoom level by {@code delta} and clamps into
   * {@link #MIN_ZOOM}..{@link #MAX_ZOOM}. Returns the new level.
   */
  public int adjustZoom(int delta) {
    int next = zoomLevel + delta;
    if (next < MIN_ZOOM) next = MIN_ZOOM;
    if (next > MAX_ZOOM) next = MAX_ZOOM;
    this.zoomLevel = next;
    return zoomLevel;
  }
}
