// Stand-in for Mojang's DataFixerUpper Products: grouped record fields awaiting their constructor.
package com.mojang.datafixers;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function5;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.mojang.serialization.codecs.RecordCodecBuilder.Instance;

import java.util.function.BiFunction;
import java.util.function.Function;

public final class Products {
    private Products() {}

    @SafeVarargs
    private static <O> MapCodec<O> build(Function<java.util.Map<String, Object>, O> decoder,
            RecordCodecBuilder<O, ?>... fields) {
        return MapCodec.of((record, out) -> {
            for (RecordCodecBuilder<O, ?> f : fields) f.write(record, out);
        }, decoder);
    }

    public record P1<O, F1>(RecordCodecBuilder<O, F1> f1) {
        /**
         * The instance argument is ignored in this stub, and the fields are joined straight into a
         * MapCodec. In DataFixerUpper, apply combines them through that Applicative instance and
         * yields an App.
         */
        public MapCodec<O> apply(Instance<O> instance, Function<F1, O> ctor) {
            return build(in -> ctor.apply(f1.read(in)), f1);
        }
    }

    public record P2<O, F1, F2>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
        public MapCodec<O> apply(Instance<O> instance, BiFunction<F1, F2, O> ctor) {
            return build(in -> ctor.apply(f1.read(in), f2.read(in)), f1, f2);
        }
    }

    public record P3<O, F1, F2, F3>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
            RecordCodecBuilder<O, F3> f3) {
        public MapCodec<O> apply(Instance<O> instance, Function3<F1, F2, F3, O> ctor) {
            return build(in -> ctor.apply(f1.read(in), f2.read(in), f3.read(in)), f1, f2, f3);
        }
    }

    public record P5<O, F1, F2, F3, F4, F5>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
            RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5) {
        public MapCodec<O> apply(Instance<O> instance, Function5<F1, F2, F3, F4, F5, O> ctor) {
            return build(in -> ctor.apply(f1.read(in), f2.read(in), f3.read(in), f4.read(in), f5.read(in)),
                    f1, f2, f3, f4, f5);
        }
    }
}
