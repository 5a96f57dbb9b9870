// Stand-in for Minecraft 26.1: ServerLevel; its terrain is only a surface map colour per column.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;
import java.util.function.IntBinaryOperator;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    /** Saved data as written to disk; outlives {@link #getDataStorage()} across a reload. */
    private final Map<Identifier, Object> savedData = new HashMap<>();
    private DimensionDataStorage dataStorage = new DimensionDataStorage(savedData);
    /** Packed map colour of the surface at block column (x, z). */
    public IntBinaryOperator surfaceColor = (x, z) -> MapColor.GRASS.getPackedId(MapColor.Brightness.NORMAL);

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    /** Saves the loaded data, then drops it so that the next read loads it from the save. */
    public void saveAndReloadData() {
        dataStorage.saveAndJoin();
        dataStorage = new DimensionDataStorage(savedData);
    }

    @Override
    public MapItemSavedData getMapData(MapId id) {
        return server.maps.get(id);
    }

    public void setMapData(MapId id, MapItemSavedData data) {
        server.maps.put(id, data);
    }

    public MapId getFreeMapId() {
        return new MapId(server.maps.size());
    }

    /** No sound device exists here; the sound is not played. */
    public void playSound(Entity source, BlockPos pos, SoundEvent sound, SoundSource category, float volume, float pitch) {
    }
}
