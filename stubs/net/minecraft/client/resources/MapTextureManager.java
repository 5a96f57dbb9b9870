// Stand-in for Minecraft 26.1: MapTextureManager; a texture here is a copy of the map's colour bytes.
package net.minecraft.client.resources;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public class MapTextureManager {
    private final Map<MapId, byte[]> textures = new HashMap<>();

    public Identifier prepareMapTexture(MapId id, MapItemSavedData data) {
        textures.put(id, data.colors.clone());
        return Identifier.withDefaultNamespace("map/" + Integer.toUnsignedString(id.id()));
    }

    public void resetData() {
        textures.clear();
    }
}
