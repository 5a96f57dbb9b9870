package dev.evdanex.atlas.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

/**
 * State of a single atlas, persisted as a value in {@link AtlasData} under
 * the atlas UUID. Holds the stored map charts, markers and metadata.
 */
public record PlayerAtlasState(
        long createdAtTimestamp,
        Optional<ChunkPos> pendingInitialChartChunkPos,
        Optional<ResourceKey<Level>> pendingInitialChartDimension,
        Map<ChartKey, ChartEntry> charts,
        List<AtlasMarker> markers
) {
    public PlayerAtlasState {
        charts = Map.copyOf(charts);
        markers = List.copyOf(markers);
    }

    public static final PlayerAtlasState EMPTY =
            new PlayerAtlasState(0L, Optional.empty(), Optional.empty(), Map.of(), List.of());

    public static final Codec<PlayerAtlasState> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.LONG.fieldOf("createdAtTimestamp").forGetter(PlayerAtlasState::createdAtTimestamp),
            ChunkPos.CODEC.optionalFieldOf("pendingInitialChartChunkPos")
                    .forGetter(PlayerAtlasState::pendingInitialChartChunkPos),
            ResourceKey.codec(Registries.DIMENSION).optionalFieldOf("pendingInitialChartDimension")
                    .forGetter(PlayerAtlasState::pendingInitialChartDimension),
            Codec.unboundedMap(ChartKey.CODEC, ChartEntry.CODEC).optionalFieldOf("charts", Map.of())
                    .forGetter(PlayerAtlasState::charts),
            AtlasMarker.CODEC.listOf().optionalFieldOf("markers", List.of()).forGetter(PlayerAtlasState::markers)
    ).apply(instance, PlayerAtlasState::new));

    /**
     * Build the state written when a fresh atlas is first initialized:
     * no charts or markers yet, with an initial chart pending at the given position.
     */
    public static PlayerAtlasState initial(long createdAtTimestamp, ChunkPos pos, ResourceKey<Level> dim) {
        return new PlayerAtlasState(createdAtTimestamp, Optional.of(pos), Optional.of(dim), Map.of(), List.of());
    }

    /**
     * Return a copy with {@code pendingInitialChartChunkPos}
     * and {@code pendingInitialChartDimension} replaced.
     */
    public PlayerAtlasState withPendingInitialChart(ChunkPos pos, ResourceKey<Level> dim) {
        return new PlayerAtlasState(
                createdAtTimestamp,
                Optional.of(pos),
                Optional.of(dim),
                charts,
                markers
        );
    }

    /**
     * Return a copy with a new chart entry added (or replaced).
     */
    public PlayerAtlasState withChart(ChartKey key, ChartEntry entry) {
        Map<ChartKey, ChartEntry> next = new HashMap<>(charts);
        next.put(key, entry);
        return new PlayerAtlasState(
                createdAtTimestamp,
                pendingInitialChartChunkPos,
                pendingInitialChartDimension,
                next,
                markers
        );
    }

    /**
     * Return a copy with markers replaced with the given list.
     */
    public PlayerAtlasState withMarkers(List<AtlasMarker> newMarkers) {
        return new PlayerAtlasState(
                createdAtTimestamp,
                pendingInitialChartChunkPos,
                pendingInitialChartDimension,
                charts,
                newMarkers
        );
    }

    /**
     * True if this state already holds a chart for the given key.
     */
    public boolean hasChart(ChartKey key) {
        return charts.containsKey(key);
    }
}
