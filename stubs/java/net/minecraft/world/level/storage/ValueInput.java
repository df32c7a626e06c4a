/* Stand-in for net.minecraft.world.level.storage.ValueInput: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import java.util.Optional;

/** Saved data read back by key; a missing or mistyped entry gives the fallback. */
public interface ValueInput {
    boolean getBooleanOr(String key, boolean fallback);

    int getIntOr(String key, int fallback);

    long getLongOr(String key, long fallback);

    float getFloatOr(String key, float fallback);

    String getStringOr(String key, String fallback);

    <T> Optional<T> read(String key, Codec<T> codec);
}
