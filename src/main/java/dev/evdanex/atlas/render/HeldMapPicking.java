package dev.evdanex.atlas.render;

import dev.evdanex.atlas.mode.AtlasMapMode;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

import org.joml.Matrix4f;

/**
 * Cursor → world projection for the held-atlas map view. Two paths:
 *
 * <ol>
 *   <li><b>Captured pose</b>. If a map-pixel-to-view matrix has been captured, the cursor ray is
 *       intersected with the map plane using a perspective projection built from the current
 *       FOV and window aspect, giving the map pixel under the cursor.</li>
 *   <li><b>Analytic fallback</b>. Used when no pose is captured or the solve is degenerate;
 *       assumes the map is centred on screen and spans
 *       {@code guiHeight * MAP_HEIGHT_FRACTION} pixels vertically.</li>
 * </ol>
 */
@Environment(EnvType.CLIENT)
public final class HeldMapPicking {
  /** Fraction of GUI screen height that the analytic fallback treats as the on-screen map extent. */
  public static final double MAP_HEIGHT_FRACTION = 0.8;

  /** Captured map-pixel-to-view transform; null until captured. */
  private static volatile Matrix4f capturedPose = null;

  /** Resolved world target. */
  public record Target(int worldX, int worldZ) {}

  private HeldMapPicking() {}

  /** Stores the transform from map pixels to view space. */
  public static void captureHeldMapPose(Matrix4f mapPixelToView) {
    capturedPose = mapPixelToView;
  }

  /** Drops the captured transform. */
  public static void clear() {
    capturedPose = null;
  }

  /**
   * Project a cursor position to a world block.
   *
   * @param mouseX cursor X in GUI pixels (post-scale)
   * @param mouseY cursor Y in GUI pixels (post-scale)
   * @param guiWidth scaled GUI width
   * @param guiHeight scaled GUI height
   * @param player local player whose block position centres the view
   */
  public static Target pick(double mouseX, double mouseY, int guiWidth, int guiHeight, LocalPlayer player) {
    // bpp = blocks-per-pixel, doubling per zoom step; the pan offset is in blocks.
    int bpp = 1 << AtlasMapMode.heldZoom();
    double centerX = player.getBlockX() + AtlasMapMode.panOffsetX();
    double centerZ = player.getBlockZ() + AtlasMapMode.panOffsetZ();

    // The field is read once, so a capture or clear during the call cannot switch paths halfway.
    Matrix4f m = capturedPose;
    if (m != null) {
      // Path 1 — the map is a plane, so solve the two perspective-divide equations for the
      // map pixel (u, v) with Cramer's rule.
      Minecraft mc = Minecraft.getInstance();
      double tanHalf = Math.tan(Math.toRadians(mc.options.fov().get()) / 2.0);
      // Math.max(1, ...) avoids a division by zero when the window height is 0.
      double aspect = (double) mc.getWindow().getWidth() / Math.max(1, mc.getWindow().getHeight());
      double p00 = 1.0 / (aspect * tanHalf);
      double p11 = 1.0 / tanHalf;

      // Projection applied to the map-plane columns of the captured pose.
      double h00 = p00 * m.m00(), h01 = p00 * m.m10(), h02 = p00 * m.m30();
      double h10 = p11 * m.m01(), h11 = p11 * m.m11(), h12 = p11 * m.m31();
      // The map plane has z = 0, so only pose columns 0, 1 and 3 matter. The negated row makes
      // clip w equal to -z in view space, for a camera looking down -z.
      double h20 = -m.m02(),       h21 = -m.m12(),     h22 = -m.m32();

      double nx = 2.0 * mouseX / Math.max(1, guiWidth) - 1.0;
      // The sign is flipped because GUI y grows downward while NDC y grows upward.
      double ny = 1.0 - 2.0 * mouseY / Math.max(1, guiHeight);

      // Linear 2x2 system in (u, v).
      double a1 = h00 - nx * h20, b1 = h01 - nx * h21, c1 = nx * h22 - h02;
      double a2 = h10 - ny * h20, b2 = h11 - ny * h21, c2 = ny * h22 - h12;
      double det = a1 * b2 - a2 * b1;
      // A near-zero determinant means the map plane is seen almost edge-on, so the fallback is
      // used.
      if (Math.abs(det) > 1e-9) {
        double u = (c1 * b2 - c2 * b1) / det;   // map-pixel x
        double v = (a1 * c2 - a2 * c1) / det;   // map-pixel z
        // map-pixel → world = center + (pixel - 64) * bpp.
        int worldX = (int) Math.round(centerX + (u - 64.0) * bpp);
        int worldZ = (int) Math.round(centerZ + (v - 64.0) * bpp);
        return new Target(worldX, worldZ);
      }
    }

    // Path 2 — analytic fallback: map centred on screen, MAP_HEIGHT_FRACTION of the GUI height.
    double mapPxPerScreenPx = 128.0 / Math.max(1.0, guiHeight * MAP_HEIGHT_FRACTION);
    double mapPxX = (mouseX - (guiWidth / 2.0)) * mapPxPerScreenPx;
    double mapPxZ = (mouseY - (guiHeight / 2.0)) * mapPxPerScreenPx;
    int worldX = (int) Math.round(centerX + mapPxX * bpp);
    int worldZ = (int) Math.round(centerZ + mapPxZ * bpp);
    return new Target(worldX, worldZ);
  }
}
