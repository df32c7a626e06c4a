/* Stand-in for net.minecraft.core.Holder: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** A value, with its registry key when it is registered. */
public interface Holder<T> {
    T value();

    boolean is(TagKey<T> tag);

    boolean is(ResourceKey<T> key);

    /** Whether both hold the same value. */
    default boolean is(Holder<T> other) {
        return value() == other.value();
    }

    /** A registered entry; tag membership is read from the tag files. */
    record Reference<T>(ResourceKey<T> key, T value) implements Holder<T> {
        @Override
        public boolean is(TagKey<T> tag) {
            return tag.registry().identifier().equals(key.registry()) && tag.contains(key.identifier());
        }

        @Override
        public boolean is(ResourceKey<T> other) {
            return key.equals(other);
        }
    }

    /** An unregistered value: in no tag and under no key. */
    record Direct<T>(T value) implements Holder<T> {
        @Override
        public boolean is(TagKey<T> tag) {
            return false;
        }

        @Override
        public boolean is(ResourceKey<T> key) {
            return false;
        }
    }
}
