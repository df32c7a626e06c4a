/* Stand-in for net.minecraft.core.component.DataComponentType: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import org.jetbrains.annotations.Nullable;

/** A kind of item data; one with a codec is saved with its stack, one without is not. */
public final class DataComponentType<T> {
    final String name;
    @Nullable
    final Codec<T> codec;

    DataComponentType(String name, @Nullable Codec<T> codec) {
        this.name = name;
        this.codec = codec;
    }

    @Override
    public String toString() {
        return name;
    }
}
