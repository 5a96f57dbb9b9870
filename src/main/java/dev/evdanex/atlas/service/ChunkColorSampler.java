package dev.evdanex.atlas.service;

/**
 * Pure-data sizing constants for one chart tile. Sampling is done by
 * {@link VanillaTileSampler}, which renders each chart tile through
 * vanilla's own {@link net.minecraft.world.item.MapItem#update} pipeline so
 * the chart matches what map items would show.
 */
public final class ChunkColorSampler {

    /** World blocks per chunk per axis. */
    public static final int CHUNK_LEN = 16;

    /** Samples per chunk (one per block column). */
    public static final int SAMPLES_PER_CHUNK = CHUNK_LEN * CHUNK_LEN;

    /** Chart tile edge / area. */
    public static final int TILE_LEN = 128;
    public static final int TILE_AREA = 16384;

    private ChunkColorSampler() {
    }
}
