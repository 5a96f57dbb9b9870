package dev.evdanex.atlas.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.nio.ByteBuffer;

/**
 * A single surface-chart tile. Stores a map-colour index byte per pixel
 * for a 128x128 tile. Arrays of any other length are replaced by a blank tile.
 */
public record ChartEntry(byte[] mapColorIndices, long sampledAt) {
    public static final int EXPECTED_LENGTH = 128 * 128;

    public static final Codec<ChartEntry> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.BYTE_BUFFER.xmap(
                    buf -> {
                        byte[] out = new byte[buf.remaining()];
                        buf.duplicate().get(out);
                        return out;
                    },
                    ByteBuffer::wrap
            ).fieldOf("mapColorIndices").forGetter(ChartEntry::mapColorIndices),
            Codec.LONG.fieldOf("sampledAt").forGetter(ChartEntry::sampledAt)
    ).apply(instance, ChartEntry::new));

    public ChartEntry {
        if (mapColorIndices == null || mapColorIndices.length != EXPECTED_LENGTH) {
            mapColorIndices = new byte[EXPECTED_LENGTH];
        }
    }

    public static ChartEntry blankTile(long sampledAt) {
        return new ChartEntry(new byte[EXPECTED_LENGTH], sampledAt);
    }
}
