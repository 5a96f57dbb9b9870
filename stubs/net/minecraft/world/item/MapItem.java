// Stand-in for Minecraft 26.1: MapItem; update paints the pixels within 64 blocks of the holder from the level's surface colours.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public class MapItem extends Item {
    private static final int RADIUS = 64;

    public MapItem(Properties properties) {
        super(properties);
    }

    public static ItemStack create(ServerLevel level, int x, int z, byte scale, boolean trackingPosition,
            boolean unlimitedTracking) {
        ItemStack stack = new ItemStack(Items.FILLED_MAP);
        MapId id = level.getFreeMapId();
        level.setMapData(id, MapItemSavedData.createFresh(x, z, scale, trackingPosition, unlimitedTracking,
                level.dimension()));
        stack.set(DataComponents.MAP_ID, id);
        return stack;
    }

    public static MapItemSavedData getSavedData(ItemStack stack, Level level) {
        MapId id = stack.get(DataComponents.MAP_ID);
        return id == null ? null : level.getMapData(id);
    }

    /**
     * Paints every pixel in one call from the level's surface-colour function, unlike Minecraft,
     * which samples the blocks themselves and spreads the work over ticks.
     */
    public void update(Level level, Entity viewer, MapItemSavedData data) {
        if (!level.dimension().equals(data.dimension) || !(level instanceof ServerLevel server)) return;
        int bpp = 1 << data.scale;
        for (int pz = 0; pz < 128; pz++) {
            for (int px = 0; px < 128; px++) {
                int x = data.centerX + (px - 64) * bpp;
                int z = data.centerZ + (pz - 64) * bpp;
                double dx = x - viewer.getX();
                double dz = z - viewer.getZ();
                if (dx * dx + dz * dz <= RADIUS * RADIUS) {
                    data.setColor(px, pz, (byte) server.surfaceColor.applyAsInt(x, z));
                }
            }
        }
    }
}
