/* Stand-in for net.minecraft.world.level.storage.ValueOutput: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

/** Where an entity or block entity writes its saved data, by key. */
public interface ValueOutput {
    void putBoolean(String key, boolean value);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putFloat(String key, float value);

    void putString(String key, String value);

    <T> void store(String key, Codec<T> codec, T value);
}
