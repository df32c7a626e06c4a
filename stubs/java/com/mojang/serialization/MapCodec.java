/* Stand-in for com.mojang.serialization.MapCodec: a plain host stand-in, only the members this mod calls, written from those calls. */
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

/** Reads and writes some fields of a map (plain data, see {@link DynamicOps}). */
public abstract class MapCodec<A> {
    /**
     * DataFixerUpper's MapCodec decodes from a MapLike and encodes into a RecordBuilder through a
     * DynamicOps; this stub uses plain maps throughout.
     */
    public abstract DataResult<A> decode(Map<String, Object> map);

    /** Writes the fields of {@code input} into {@code map}. */
    public abstract DataResult<Map<String, Object>> encode(A input, Map<String, Object> map);

    /** One key; empty when absent (an absent key and a null value are the same). */
    static <A> MapCodec<Optional<A>> field(String name, Codec<A> codec) {
        return new MapCodec<>() {
            @Override
            public DataResult<Optional<A>> decode(Map<String, Object> map) {
                Object value = map.get(name);
                return value == null ? DataResult.success(Optional.empty()) : codec.decode(value).map(Optional::of);
            }

            @Override
            public DataResult<Map<String, Object>> encode(Optional<A> input, Map<String, Object> map) {
                if (input.isEmpty()) return DataResult.success(map);
                return codec.encode(input.get()).map(v -> {
                    map.put(name, v);
                    return map;
                });
            }
        };
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    <S> MapCodec<S> flatXmap(Function<? super A, ? extends DataResult<S>> to, Function<? super S, ? extends DataResult<A>> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            @Override
            public DataResult<S> decode(Map<String, Object> map) {
                return self.decode(map).flatMap(to);
            }

            @Override
            public DataResult<Map<String, Object>> encode(S input, Map<String, Object> map) {
                return from.apply(input).flatMap(a -> self.encode(a, map));
            }
        };
    }

    /** This map codec as a codec of whole maps. */
    public Codec<A> codec() {
        return new Codec<>() {
            @Override
            public DataResult<Object> encode(A input) {
                return MapCodec.this.encode(input, new LinkedHashMap<>()).map(m -> m);
            }

            @Override
            @SuppressWarnings("unchecked")
            public DataResult<A> decode(Object plain) {
                return plain instanceof Map<?, ?> map ? MapCodec.this.decode((Map<String, Object>) map)
                        : DataResult.error(() -> "Not a map: " + plain);
            }
        };
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(getter, this);
    }
}
