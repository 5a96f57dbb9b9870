// Stand-in for Mojang's DataFixerUpper Codec: encodes to and decodes from a plain tree.
package com.mojang.serialization;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    /**
     * This stub encodes to a plain Java tree and throws on bad input, whereas DataFixerUpper's
     * Codec works through DynamicOps and reports failures as a DataResult.
     */
    Object encode(A value);

    A decode(Object tree);

    Codec<String> STRING = of(s -> s, t -> cast(t, String.class));
    Codec<Integer> INT = of(i -> i, t -> cast(t, Number.class).intValue());
    Codec<Long> LONG = of(l -> l, t -> cast(t, Number.class).longValue());
    Codec<ByteBuffer> BYTE_BUFFER = of(b -> {
        byte[] out = new byte[b.remaining()];
        b.duplicate().get(out);
        return out;
    }, t -> ByteBuffer.wrap(cast(t, byte[].class)));

    static <A> Codec<A> of(Function<A, Object> encoder, Function<Object, A> decoder) {
        return new Codec<>() {
            public Object encode(A value) { return encoder.apply(value); }
            public A decode(Object tree) { return decoder.apply(tree); }
        };
    }

    static <T> T cast(Object tree, Class<T> type) {
        if (!type.isInstance(tree)) {
            throw new IllegalArgumentException("Expected " + type.getSimpleName() + " but got " + tree);
        }
        return type.cast(tree);
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return of(map -> {
            Map<String, Object> out = new LinkedHashMap<>();
            map.forEach((k, v) -> out.put(cast(keyCodec.encode(k), String.class), valueCodec.encode(v)));
            return out;
        }, tree -> {
            Map<K, V> out = new LinkedHashMap<>();
            cast(tree, Map.class).forEach((k, v) -> out.put(keyCodec.decode(k), valueCodec.decode(v)));
            return out;
        });
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return of(b -> encode(from.apply(b)), t -> to.apply(decode(t)));
    }

    default Codec<List<A>> listOf() {
        return of(list -> {
            List<Object> out = new ArrayList<>();
            list.forEach(a -> out.add(encode(a)));
            return out;
        }, tree -> {
            List<A> out = new ArrayList<>();
            for (Object t : cast(tree, List.class)) out.add(decode(t));
            return out;
        });
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of((value, out) -> out.put(name, encode(value)), in -> {
            // A missing key throws here, where DataFixerUpper's fieldOf returns an error result.
            if (!in.containsKey(name)) throw new IllegalArgumentException("No key " + name);
            return decode(in.get(name));
        });
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.of((value, out) -> value.ifPresent(v -> out.put(name, encode(v))),
                in -> in.containsKey(name) ? Optional.of(decode(in.get(name))) : Optional.empty());
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        // Encoding always writes the field here, even when the value equals the default, which
        // DataFixerUpper's optionalFieldOf leaves out.
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue), Optional::of);
    }
}
