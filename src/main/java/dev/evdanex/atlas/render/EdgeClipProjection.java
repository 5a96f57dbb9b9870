package dev.evdanex.atlas.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Pure 2D geometry for clamping an off-screen point to a map viewport rectangle with a 4px inset
 * on every side.
 *
 * <p>The intersection uses a "ray-from-centre to box" parametric solve: the point's offset from
 * the viewport centre is scaled onto whichever edge the ray exits first, then snapped back into
 * the inset rectangle.
 *
 * <p>Coordinates are in pixels relative to the supplied map screen rectangle. Returns
 * {@code (-1, -1)} when the point is already inside the inset rectangle.
 */
@Environment(EnvType.CLIENT)
public final class EdgeClipProjection {
  private EdgeClipProjection() {}

  /** Inset (in pixels) from each side of the map area. */
  public static final int EDGE_INSET_PX = 4;

  /** Projects the point onto the inset rectangle's edge, or reports it as inside the viewport. */
  public static Result projectToEdge(int playerPxX, int playerPxZ, int mapAreaX, int mapAreaY, int mapAreaW, int mapAreaH) {
    int absX = mapAreaX + playerPxX;
    int absY = mapAreaY + playerPxZ;
    int left = mapAreaX + EDGE_INSET_PX;
    int top = mapAreaY + EDGE_INSET_PX;
    int right = mapAreaX + mapAreaW - EDGE_INSET_PX;
    int bottom = mapAreaY + mapAreaH - EDGE_INSET_PX;

    // Inside the inset rectangle.
    if (absX >= left && absX <= right && absY >= top && absY <= bottom) {
      return Result.inViewport();
    }

    int cx = mapAreaX + mapAreaW / 2;
    int cy = mapAreaY + mapAreaH / 2;
    double dx = (double) absX - cx;
    double dy = (double) absY - cy;

    // This is reachable only when the inset rectangle is empty (a map under 8px). Without this
    // check, tMax stays infinite and infinity times zero gives NaN.
    if (dx == 0 && dy == 0) {
      // Treat exact centre as inside.
      return Result.inViewport();
    }

    double tMax = Double.POSITIVE_INFINITY;
    // Each axis divides only by a nonzero offset. tMax is the smallest scale that reaches a
    // vertical or horizontal inset edge. Example: for a 100x100 area at (0,0), a point at (150,50)
    // gives dx=100 and tMax=(96-50)/100=0.46, so the edge point is (96,50).
    if (dx > 0) tMax = Math.min(tMax, (right - cx) / dx);
    else if (dx < 0) tMax = Math.min(tMax, (left - cx) / dx);
    if (dy > 0) tMax = Math.min(tMax, (bottom - cy) / dy);
    else if (dy < 0) tMax = Math.min(tMax, (top - cy) / dy);

    int edgeX = (int) Math.round(cx + tMax * dx);
    int edgeY = (int) Math.round(cy + tMax * dy);
    // Clamp into the inset rectangle after rounding.
    if (edgeX < left) edgeX = left;
    if (edgeX > right) edgeX = right;
    if (edgeY < top) edgeY = top;
    if (edgeY > bottom) edgeY = bottom;
    // The edge position is in the same absolute pixel space as mapAreaX/mapAreaY, not relative to
    // the area.
    return Result.edge(edgeX, edgeY);
  }

  /** Either an in-viewport result or an edge position. */
  public static final class Result {
    private final boolean visible;
    private final int edgeX, edgeY;

    private Result(boolean visible, int edgeX, int edgeY) {
      this.visible = visible;
      this.edgeX = edgeX;
      this.edgeY = edgeY;
    }

    /**
     * Callers must check isVisible(), because -1 can also be a real absolute coordinate.
     */
    public static Result inViewport() { return new Result(true, -1, -1); }
    public static Result edge(int x, int y) { return new Result(false, x, y); }

    public boolean isVisible() { return visible; }
    public int edgeX() { return edgeX; }
    public int edgeY() { return edgeY; }
  }
}
