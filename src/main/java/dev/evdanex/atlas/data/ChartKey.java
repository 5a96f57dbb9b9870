package dev.evdanex.atlas.data;

import com.mojang.serialization.Codec;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

/**
 * Identifies a single chart: a chunk position, its dimension and a layer.
 * Surface charts use {@code layer = 0}.
 */
public record ChartKey(ChunkPos pos, ResourceKey<Level> dim, int layer) {
    private static final char SEP_DIM = '@';
    private static final char SEP_POS = ',';
    private static final char SEP_LAYER = ':';

    public static final Codec<ChartKey> CODEC = Codec.STRING.xmap(ChartKey::parse, ChartKey::encode);

    /**
     * Encode to the canonical string form: {@code <dim>@<x>,<z>:<layer>}.
     */
    public static String encode(ChartKey key) {
        Identifier dimId = key.dim.identifier();
        return dimId + String.valueOf(SEP_DIM) + key.pos.x() + SEP_POS + key.pos.z() + SEP_LAYER + key.layer;
    }

    /**
     * Parse the canonical string form back into a {@link ChartKey}.
     *
     * @throws IllegalArgumentException if the input is not a well-formed chart key string.
     */
    public static ChartKey parse(String s) {
        int at = s.indexOf(SEP_DIM);
        if (at < 0) {
            throw new IllegalArgumentException("ChartKey missing '@': " + s);
        }
        String dimPart = s.substring(0, at);
        String rest = s.substring(at + 1);
        int lastColon = rest.lastIndexOf(SEP_LAYER);
        if (lastColon < 0) {
            throw new IllegalArgumentException("ChartKey missing layer separator ':': " + s);
        }
        String posPart = rest.substring(0, lastColon);
        int layer = Integer.parseInt(rest.substring(lastColon + 1));
        int comma = posPart.indexOf(SEP_POS);
        if (comma < 0) {
            throw new IllegalArgumentException("ChartKey missing position separator ',': " + s);
        }
        int x = Integer.parseInt(posPart.substring(0, comma));
        int z = Integer.parseInt(posPart.substring(comma + 1));

        Identifier dimId;
        try {
            dimId = Identifier.parse(dimPart);
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("ChartKey bad dimension identifier: " + dimPart, e);
        }
        ResourceKey<Level> dim = ResourceKey.create(Registries.DIMENSION, dimId);
        return new ChartKey(new ChunkPos(x, z), dim, layer);
    }

    /**
     * Convenience constructor for surface charts (layer = 0).
     */
    public static ChartKey ofSurface(ChunkPos pos, ResourceKey<Level> dim) {
        return new ChartKey(pos, dim, 0);
    }
}
