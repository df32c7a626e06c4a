/* Stand-in for com.mojang.serialization.Codec: a plain host stand-in, only the members this mod calls, written from those calls. */
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

/** Turns a value into plain data (see {@link DynamicOps}) and back. */
public interface Codec<A> {
    Codec<String> STRING = of(DataResult::success, p -> p instanceof String s ? DataResult.success(s) : mismatch("string", p));
    Codec<Integer> INT = number(Number::intValue);
    Codec<Long> LONG = number(Number::longValue);
    Codec<Double> DOUBLE = number(Number::doubleValue);
    Codec<Boolean> BOOL = of(DataResult::success, p -> p instanceof Boolean b ? DataResult.success(b)
            : p instanceof Number n ? DataResult.success(n.intValue() != 0) : mismatch("boolean", p));

    /**
     * Unlike DataFixerUpper, where encode and decode take a DynamicOps, these work on the plain
     * Java data named in DynamicOps, and the conversion happens only in encodeStart and parse.
     */
    DataResult<Object> encode(A input);

    DataResult<A> decode(Object plain);

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        return encode(input).map(ops::fromPlain);
    }

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode(ops.toPlain(input));
    }

    static Codec<Integer> intRange(int min, int max) {
        // The error text differs from DataFixerUpper's range check, and unlike there the error
        // keeps no partial value.
        Function<Integer, DataResult<Integer>> check = v -> v >= min && v <= max ? DataResult.success(v)
                : DataResult.error(() -> v + " is not between " + min + " and " + max);
        return INT.flatXmap(check, check);
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keys, Codec<V> values) {
        return of(map -> {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<K, V> e : map.entrySet()) {
                DataResult<Object> key = keys.encode(e.getKey());
                if (key.error().isPresent()) return key;
                if (!(key.getOrThrow() instanceof String s)) return mismatch("string key", key.getOrThrow());
                DataResult<Object> value = values.encode(e.getValue());
                if (value.error().isPresent()) return value;
                out.put(s, value.getOrThrow());
            }
            return DataResult.success(out);
        }, p -> {
            if (!(p instanceof Map<?, ?> in)) return mismatch("map", p);
            Map<K, V> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : in.entrySet()) {
                DataResult<K> key = keys.decode(e.getKey());
                DataResult<V> value = values.decode(e.getValue());
                // Decoding stops at the first bad key or value and returns no partial map, where
                // DataFixerUpper reads on and gives the entries it could read as a partial result.
                if (key.error().isPresent()) return key.map(k -> null);
                if (value.error().isPresent()) return value.map(v -> null);
                out.put(key.getOrThrow(), value.getOrThrow());
            }
            return DataResult.success(out);
        });
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(s -> encode(from.apply(s)), p -> decode(p).map(to));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to,
                                      Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
                                  Function<? super S, ? extends DataResult<? extends A>> from) {
        return of(s -> from.apply(s).flatMap(a -> encode((A) a)), p -> decode(p).flatMap(a -> to.apply(a).map(s -> (S) s)));
    }

    default Codec<A> validate(Function<A, DataResult<A>> check) {
        return flatXmap(check, check);
    }

    default Codec<List<A>> listOf() {
        return of(list -> {
            List<Object> out = new ArrayList<>();
            for (A a : list) {
                DataResult<Object> e = encode(a);
                if (e.error().isPresent()) return e;
                out.add(e.getOrThrow());
            }
            return DataResult.success(out);
        }, p -> {
            if (!(p instanceof List<?> in)) return mismatch("list", p);
            List<A> out = new ArrayList<>();
            for (Object o : in) {
                DataResult<A> e = decode(o);
                if (e.error().isPresent()) return e.map(a -> null);
                out.add(e.getOrThrow());
            }
            return DataResult.success(out);
        });
    }

    /** A required field: a missing key is an error. */
    default MapCodec<A> fieldOf(String name) {
        return MapCodec.field(name, this).flatXmap(
                o -> o.isPresent() ? DataResult.success(o.get()) : DataResult.error(() -> "Missing field " + name),
                a -> DataResult.success(Optional.of(a)));
    }

    /** An optional field: a missing key gives empty, a malformed value is still an error. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.field(name, this);
    }

    /** An optional field read as {@code fallback} when missing; a value equal to it is not written. */
    default MapCodec<A> optionalFieldOf(String name, A fallback) {
        return optionalFieldOf(name).xmap(o -> o.orElse(fallback),
                a -> Objects.equals(a, fallback) ? Optional.empty() : Optional.of(a));
    }

    private static <A> Codec<A> of(Function<A, DataResult<Object>> encoder, Function<Object, DataResult<A>> decoder) {
        return new Codec<>() {
            @Override
            public DataResult<Object> encode(A input) {
                return encoder.apply(input);
            }

            @Override
            public DataResult<A> decode(Object plain) {
                return decoder.apply(plain);
            }
        };
    }

    private static <N extends Number> Codec<N> number(Function<Number, N> convert) {
        return of(DataResult::success, p -> p instanceof Number n ? DataResult.success(convert.apply(n)) : mismatch("number", p));
    }

    private static <R> DataResult<R> mismatch(String expected, Object found) {
        return DataResult.error(() -> "Not a " + expected + ": " + found);
    }
}
