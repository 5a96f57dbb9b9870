// Stand-in for Minecraft 26.1: DataComponentType, a typed key of an item's component map (nothing encodes components here).
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import net.minecraft.network.codec.StreamCodec;

public final class DataComponentType<T> {
    private DataComponentType() {}

    public static <T> Builder<T> builder() {
        return new Builder<>();
    }

    public static final class Builder<T> {
        /** Items are saved by no part of this stand-in, so the codec is not kept. */
        public Builder<T> persistent(Codec<T> codec) {
            return this;
        }

        /** The client shares its player's items here, so the stream codec is not kept. */
        public Builder<T> networkSynchronized(StreamCodec<?, T> streamCodec) {
            return this;
        }

        public DataComponentType<T> build() {
            return new DataComponentType<>();
        }
    }
}
