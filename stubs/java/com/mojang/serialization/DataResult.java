/* Stand-in for com.mojang.serialization.DataResult: a plain host stand-in, only the members this mod calls, written from those calls. */
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

/** A codec result: a value, or an {@link Error} with its message. */
public class DataResult<R> {
    private final R value;

    private DataResult(R value) {
        this.value = value;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new Error<>(message);
    }

    public Optional<R> result() {
        return Optional.ofNullable(value);
    }

    public Optional<Error<R>> error() {
        return Optional.empty();
    }

    public R getOrThrow() {
        return value;
    }

    public <U> DataResult<U> map(Function<? super R, ? extends U> f) {
        return success(f.apply(value));
    }

    public <U> DataResult<U> flatMap(Function<? super R, ? extends DataResult<U>> f) {
        return f.apply(value);
    }

    public static final class Error<R> extends DataResult<R> {
        private final Supplier<String> message;

        private Error(Supplier<String> message) {
            // Errors here carry no partial result, unlike DataFixerUpper's, so result() on an
            // error is always empty.
            super(null);
            this.message = message;
        }

        public String message() {
            return message.get();
        }

        @Override
        public Optional<Error<R>> error() {
            return Optional.of(this);
        }

        @Override
        public R getOrThrow() {
            throw new IllegalStateException(message());
        }

        @Override
        public <U> DataResult<U> map(Function<? super R, ? extends U> f) {
            return new Error<>(message);
        }

        @Override
        public <U> DataResult<U> flatMap(Function<? super R, ? extends DataResult<U>> f) {
            return new Error<>(message);
        }
    }
}
