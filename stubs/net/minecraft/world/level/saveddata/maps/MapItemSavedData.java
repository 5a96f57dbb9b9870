// Stand-in for Minecraft 26.1: MapItemSavedData, a map's centre, scale and 128x128 colour bytes.
package net.minecraft.world.level.saveddata.maps;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public class MapItemSavedData extends SavedData {
    public final int centerX;
    public final int centerZ;
    public final byte scale;
    public final boolean locked;
    public final ResourceKey<Level> dimension;
    public byte[] colors = new byte[128 * 128];
    private final List<MapDecoration> decorations = new ArrayList<>();

    private MapItemSavedData(int centerX, int centerZ, byte scale, boolean locked, ResourceKey<Level> dimension) {
        this.centerX = centerX;
        this.centerZ = centerZ;
        this.scale = scale;
        this.locked = locked;
        this.dimension = dimension;
    }

    /** Snaps the centre to the map grid of this scale, as a map made at (x, z) would be. */
    public static MapItemSavedData createFresh(double x, double z, byte scale, boolean trackingPosition,
            boolean unlimitedTracking, ResourceKey<Level> dimension) {
        int size = 128 << scale;
        int centerX = (int) Math.floor((x + 64.0) / size) * size + size / 2 - 64;
        int centerZ = (int) Math.floor((z + 64.0) / size) * size + size / 2 - 64;
        // Drops trackingPosition and unlimitedTracking, while Minecraft keeps both flags on the
        // map data.
        return new MapItemSavedData(centerX, centerZ, scale, false, dimension);
    }

    public static MapItemSavedData createForClient(byte scale, boolean locked, ResourceKey<Level> dimension) {
        return new MapItemSavedData(0, 0, scale, locked, dimension);
    }

    public void setColor(int x, int z, byte color) {
        colors[x + z * 128] = color;
        setDirty();
    }

    public void addClientSideDecorations(List<MapDecoration> added) {
        decorations.clear();
        decorations.addAll(added);
    }

    public Iterable<MapDecoration> getDecorations() {
        return decorations;
    }
}
