// Stand-in for Minecraft 26.1: ClientLevel, the client's map data by id.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public class ClientLevel extends Level {
    private final Map<MapId, MapItemSavedData> maps = new HashMap<>();

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension);
    }

    @Override
    public MinecraftServer getServer() {
        return null;
    }

    @Override
    public MapItemSavedData getMapData(MapId id) {
        return maps.get(id);
    }

    public void overrideMapData(MapId id, MapItemSavedData data) {
        maps.put(id, data);
    }
}
