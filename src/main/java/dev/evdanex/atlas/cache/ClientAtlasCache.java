/*
 * Keeps client-side copies of chart entries and marker lists, each keyed by atlas UUID. Charts
 * arrive as whole snapshots through replace or as single entries through applyDelta. A volatile
 * counter rises on every chart change and on clear, so readers can compare it with a remembered
 * value and rebuild only when it moved. Marker replacement does not bump the counter.
 */
package dev.evdanex.atlas.cache;

import dev.evdanex.atlas.data.AtlasMarker;
import dev.evdanex.atlas.data.ChartEntry;
import dev.evdanex.atlas.data.ChartKey;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ClientAtlasCache {
    private static final Map<UUID, Map<ChartKey, ChartEntry>> CHARTS = new ConcurrentHashMap<>();
    private static final Map<UUID, List<AtlasMarker>> MARKERS = new ConcurrentHashMap<>();
    private static volatile int version = 0;

    private ClientAtlasCache() {}

    public static int version() {
        return version;
    }

    public static void replace(UUID atlasId, Map<ChartKey, ChartEntry> snapshot) {
        // The snapshot is copied into a mutable HashMap, so later deltas can write into it and the
        // caller's map is not shared.
        CHARTS.put(atlasId, new HashMap<>(snapshot));
        version++;
    }

    public static void applyDelta(UUID atlasId, ChartKey key, ChartEntry entry) {
        // A delta for an atlas with no snapshot yet starts from an empty map. Entries added this
        // way are kept until a later replace overwrites the whole map.
        CHARTS.computeIfAbsent(atlasId, k -> new HashMap<>()).put(key, entry);
        version++;
    }

    public static Map<ChartKey, ChartEntry> get(UUID atlasId) {
        // Unknown atlases give an immutable empty map. For a known atlas the cache's own map is
        // returned, so a change made through it alters the cache without bumping the version.
        return CHARTS.getOrDefault(atlasId, Map.of());
    }

    public static void replaceMarkers(UUID atlasId, List<AtlasMarker> markers) {
        // List.copyOf stores an immutable copy and throws on a null list or on null elements.
        MARKERS.put(atlasId, List.copyOf(markers));
    }

    public static List<AtlasMarker> getMarkers(UUID atlasId) {
        return MARKERS.getOrDefault(atlasId, List.of());
    }

    public static void clear() {
        CHARTS.clear();
        MARKERS.clear();
        version++;
    }
}
