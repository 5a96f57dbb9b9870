// Stand-in for Minecraft 26.1: DimensionDataStorage; saved data is kept as codec trees in the given save map.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {
    private final Map<Identifier, Object> saved;
    private final Map<SavedDataType<?>, SavedData> loaded = new HashMap<>();

    public DimensionDataStorage(Map<Identifier, Object> saved) {
        this.saved = saved;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) loaded.computeIfAbsent(type, t -> {
            Object tree = saved.get(type.id());
            return tree == null ? type.constructor().get() : type.codec().decode(tree);
        });
    }

    @SuppressWarnings("unchecked")
    public void saveAndJoin() {
        // Encodes every loaded entry into the save map, dirty or not, unlike Minecraft, which
        // writes only dirty data to files.
        loaded.forEach((type, data) -> saved.put(type.id(), ((SavedDataType<SavedData>) type).codec().encode(data)));
    }
}
