// Stand-in for Minecraft 26.1: ChunkPos, a chunk (or chart tile) position.
package net.minecraft.world.level;

import com.mojang.serialization.Codec;

import java.util.List;

public record ChunkPos(int x, int z) {
    /**
     * A list of any size other than two throws here, where Minecraft's codec reports a decode
     * error.
     */
    public static final Codec<ChunkPos> CODEC = Codec.INT.listOf().xmap(list -> {
        if (list.size() != 2) throw new IllegalArgumentException("ChunkPos needs 2 ints: " + list);
        return new ChunkPos(list.get(0), list.get(1));
    }, pos -> List.of(pos.x, pos.z));

    @Override
    public String toString() {
        return "[" + x + ", " + z + "]";
    }
}
