package dev.evdanex.atlas.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * A map marker on the atlas.
 * Stored in {@link PlayerAtlasState#markers()}.
 */
public record AtlasMarker(int x, int z, ResourceKey<Level> dim) {
    public static final Codec<AtlasMarker> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.fieldOf("x").forGetter(AtlasMarker::x),
            Codec.INT.fieldOf("z").forGetter(AtlasMarker::z),
            ResourceKey.codec(Registries.DIMENSION).fieldOf("dim").forGetter(AtlasMarker::dim)
    ).apply(instance, AtlasMarker::new));

    /**
     * True if this marker is within {@code radius} blocks (Chebyshev) of {@code (x, z)}.
     * Dimension matching is the caller's responsibility.
     */
    public boolean isNear(int px, int pz, int radius) {
        return Math.abs(x - px) <= radius && Math.abs(z - pz) <= radius;
    }
}
