/*
 * Persists each atlas's PlayerAtlasState keyed by atlas UUID. The codec writes a single "atlases"
 * map with string-form UUID keys. get(server) fetches or creates the one instance, get(UUID) reads
 * an entry with an EMPTY fallback, and put replaces an entry and marks the data dirty so the game
 * saves it.
 */
package dev.evdanex.atlas.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.evdanex.atlas.Atlas;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * World-level container for all atlases. Stored once per save in the
 * Overworld's DataStorage under key "atlas_data".
 */
public class AtlasData extends SavedData {
    public static final String STORAGE_KEY = "atlas_data";

    public static final Codec<AtlasData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.unboundedMap(UUIDUtil.STRING_CODEC, PlayerAtlasState.CODEC)
                    .fieldOf("atlases")
                    .forGetter(AtlasData::atlasesView)
    ).apply(instance, AtlasData::new));

    /**
     * The type pairs atlas:atlas_data with the no-argument constructor for new worlds and with
     * CODEC for loading. No data-fix type is given.
     */
    public static final SavedDataType<AtlasData> TYPE = new SavedDataType<>(
            Atlas.id(STORAGE_KEY),
            AtlasData::new,
            CODEC,
            null
    );

    private final Map<UUID, PlayerAtlasState> atlases;

    public AtlasData() {
        this(new HashMap<>());
    }

    public AtlasData(Map<UUID, PlayerAtlasState> atlases) {
        // The map is copied into a HashMap so that a map decoded by the codec, which may be
        // immutable, can still take put calls.
        this.atlases = new HashMap<>(atlases);
    }

    public Map<UUID, PlayerAtlasState> atlasesView() {
        // Returns an immutable snapshot for encoding. Map.copyOf throws if any key or value is
        // null.
        return Map.copyOf(atlases);
    }

    public PlayerAtlasState get(UUID atlasId) {
        // A missing atlas yields the shared EMPTY state and is not inserted, so reading never
        // changes or dirties the data.
        return atlases.getOrDefault(atlasId, PlayerAtlasState.EMPTY);
    }

    public void put(UUID atlasId, PlayerAtlasState state) {
        // setDirty is what makes the next world save write this data, so changes must go through
        // put to be persisted.
        atlases.put(atlasId, state);
        setDirty();
    }

    public static AtlasData get(MinecraftServer server) {
        // On first access computeIfAbsent decodes the stored data with CODEC, or builds an empty
        // AtlasData if none exists. Later calls return that same cached instance.
        return server.overworld().getDataStorage().computeIfAbsent(TYPE);
    }
}
