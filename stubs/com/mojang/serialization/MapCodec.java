// Stand-in for Mojang's DataFixerUpper MapCodec: one or more named fields of a tree map.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

public interface MapCodec<A> {
    /**
     * Fields go into and come out of a plain string-keyed map in this stub, not through DynamicOps
     * as in DataFixerUpper.
     */
    void encode(A value, Map<String, Object> out);

    A decode(Map<String, Object> in);

    static <A> MapCodec<A> of(BiConsumer<A, Map<String, Object>> encoder, Function<Map<String, Object>, A> decoder) {
        return new MapCodec<>() {
            public void encode(A value, Map<String, Object> out) { encoder.accept(value, out); }
            public A decode(Map<String, Object> in) { return decoder.apply(in); }
        };
    }

    default <B> MapCodec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return of((b, out) -> encode(from.apply(b), out), in -> to.apply(decode(in)));
    }

    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    @SuppressWarnings("unchecked")
    default Codec<A> codec() {
        return Codec.<A>of(value -> {
            Map<String, Object> out = new LinkedHashMap<>();
            encode(value, out);
            return out;
        }, tree -> decode((Map<String, Object>) Codec.cast(tree, Map.class)));
    }
}
