// Stand-in for Mojang's DataFixerUpper RecordCodecBuilder: a record's fields as one MapCodec.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    /**
     * The builder here hands back a finished MapCodec that is turned into a Codec directly. In
     * DataFixerUpper it returns an App that create unboxes.
     */
    public static <O> Codec<O> create(Function<Instance<O>, MapCodec<O>> builder) {
        return builder.apply(new Instance<>()).codec();
    }

    /** Writes this field of {@code record} into {@code out}. */
    public void write(O record, java.util.Map<String, Object> out) {
        field.encode(getter.apply(record), out);
    }

    /** Reads this field from {@code in}. */
    public F read(java.util.Map<String, Object> in) {
        return field.decode(in);
    }

    public static final class Instance<O> {
        public <F1> Products.P1<O, F1> group(RecordCodecBuilder<O, F1> f1) {
            return new Products.P1<>(f1);
        }

        public <F1, F2> Products.P2<O, F1, F2> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
            return new Products.P2<>(f1, f2);
        }

        public <F1, F2, F3> Products.P3<O, F1, F2, F3> group(RecordCodecBuilder<O, F1> f1,
                RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3) {
            return new Products.P3<>(f1, f2, f3);
        }

        public <F1, F2, F3, F4, F5> Products.P5<O, F1, F2, F3, F4, F5> group(RecordCodecBuilder<O, F1> f1,
                RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4,
                RecordCodecBuilder<O, F5> f5) {
            return new Products.P5<>(f1, f2, f3, f4, f5);
        }
    }
}
