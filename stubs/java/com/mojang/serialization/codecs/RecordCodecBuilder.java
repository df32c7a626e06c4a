/* Stand-in for com.mojang.serialization.codecs.RecordCodecBuilder: a plain host stand-in, only the members this mod calls, written from those calls. */
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

/** One field of a record codec (its map codec and getter); {@code create} joins the fields to build the record. */
public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    public RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return builder.apply(new Instance<>()).codec;
    }

    private DataResult<Map<String, Object>> encodeFrom(O record, Map<String, Object> map) {
        return codec.encode(getter.apply(record), map);
    }

    public interface Function3<A, B, C, R> {
        R apply(A a, B b, C c);
    }

    public interface Function4<A, B, C, D, R> {
        R apply(A a, B b, C c, D d);
    }

    public interface Function5<A, B, C, D, E, R> {
        R apply(A a, B b, C c, D d, E e);
    }

    public interface Function9<A, B, C, D, E, G, H, I, J, R> {
        R apply(A a, B b, C c, D d, E e, G g, H h, I i, J j);
    }

    @SuppressWarnings("unchecked")
    public static final class Instance<O> {
        /**
         * Only two, three, four, five and nine fields can be grouped here, where DataFixerUpper's
         * Instance has a group for every count up to sixteen.
         */
        public <A, B> Product<O, BiFunction<A, B, O>> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
            return new Product<>((f, v) -> f.apply((A) v[0], (B) v[1]), a, b);
        }

        public <A, B, C> Product<O, Function3<A, B, C, O>> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                RecordCodecBuilder<O, C> c) {
            return new Product<>((f, v) -> f.apply((A) v[0], (B) v[1], (C) v[2]), a, b, c);
        }

        public <A, B, C, D> Product<O, Function4<A, B, C, D, O>> group(RecordCodecBuilder<O, A> a,
                RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
            return new Product<>((f, v) -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3]), a, b, c, d);
        }

        public <A, B, C, D, E> Product<O, Function5<A, B, C, D, E, O>> group(RecordCodecBuilder<O, A> a,
                RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d,
                RecordCodecBuilder<O, E> e) {
            return new Product<>((f, v) -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4]), a, b, c, d, e);
        }

        public <A, B, C, D, E, G, H, I, J> Product<O, Function9<A, B, C, D, E, G, H, I, J, O>> group(
                RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c,
                RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, G> g,
                RecordCodecBuilder<O, H> h, RecordCodecBuilder<O, I> i, RecordCodecBuilder<O, J> j) {
            return new Product<>((f, v) -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (G) v[5],
                    (H) v[6], (I) v[7], (J) v[8]), a, b, c, d, e, g, h, i, j);
        }
    }

    /** The grouped fields, waiting for the constructor {@code F} that takes their values. */
    public static final class Product<O, F> {
        private final BiFunction<F, Object[], O> call;
        private final RecordCodecBuilder<O, ?>[] fields;

        @SafeVarargs
        private Product(BiFunction<F, Object[], O> call, RecordCodecBuilder<O, ?>... fields) {
            this.call = call;
            this.fields = fields;
        }

        public RecordCodecBuilder<O, O> apply(Instance<O> instance, F constructor) {
            return new RecordCodecBuilder<>(Function.identity(), new MapCodec<>() {
                @Override
                public DataResult<O> decode(Map<String, Object> map) {
                    // Decoding stops at the first field that fails and reports only its error,
                    // where DataFixerUpper's record codecs join the errors of every failing field.
                    Object[] values = new Object[fields.length];
                    for (int n = 0; n < fields.length; n++) {
                        DataResult<?> value = fields[n].codec.decode(map);
                        if (value.error().isPresent()) return value.map(x -> null);
                        values[n] = value.getOrThrow();
                    }
                    return DataResult.success(call.apply(constructor, values));
                }

                @Override
                public DataResult<Map<String, Object>> encode(O input, Map<String, Object> map) {
                    for (RecordCodecBuilder<O, ?> field : fields) {
                        DataResult<Map<String, Object>> written = field.encodeFrom(input, map);
                        if (written.error().isPresent()) return written;
                    }
                    return DataResult.success(map);
                }
            });
        }
    }
}
