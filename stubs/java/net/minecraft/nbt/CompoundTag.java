/* Stand-in for net.minecraft.nbt.CompoundTag: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.nbt;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Named tags, in insertion order. The typed getters answer the fallback for a missing key or another type. */
public class CompoundTag implements Tag {
    /** Passes a compound through {@link NbtOps}. */
    public static final Codec<CompoundTag> CODEC = new Codec<>() {
        @Override
        public DataResult<Object> encode(CompoundTag input) {
            return DataResult.success(NbtOps.INSTANCE.toPlain(input));
        }

        @Override
        public DataResult<CompoundTag> decode(Object plain) {
            return NbtOps.INSTANCE.fromPlain(plain) instanceof CompoundTag tag ? DataResult.success(tag)
                    : DataResult.error(() -> "Not a compound tag: " + plain);
        }
    };

    private final Map<String, Tag> tags = new LinkedHashMap<>();

    /** Stores {@code tag} under {@code key}; answers the tag it replaced, if any. */
    public Tag put(String key, Tag tag) {
        return tags.put(key, tag);
    }

    public void putString(String key, String value) {
        put(key, new StringTag(value));
    }

    public void putInt(String key, int value) {
        put(key, new NumericTag(value));
    }

    public void putLong(String key, long value) {
        put(key, new NumericTag(value));
    }

    public void putFloat(String key, float value) {
        put(key, new NumericTag(value));
    }

    public void putBoolean(String key, boolean value) {
        put(key, new NumericTag((byte) (value ? 1 : 0)));
    }

    public Tag get(String key) {
        return tags.get(key);
    }

    public String getStringOr(String key, String fallback) {
        return get(key) instanceof StringTag s ? s.value() : fallback;
    }

    public int getIntOr(String key, int fallback) {
        return get(key) instanceof NumericTag n ? n.value().intValue() : fallback;
    }

    public long getLongOr(String key, long fallback) {
        return get(key) instanceof NumericTag n ? n.value().longValue() : fallback;
    }

    public float getFloatOr(String key, float fallback) {
        return get(key) instanceof NumericTag n ? n.value().floatValue() : fallback;
    }

    public boolean getBooleanOr(String key, boolean fallback) {
        // Any nonzero int counts as true here, while Minecraft looks only at the value's low byte,
        // so 256 reads as false there.
        return get(key) instanceof NumericTag n ? n.value().intValue() != 0 : fallback;
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    public Set<String> keySet() {
        return tags.keySet();
    }

    public void remove(String key) {
        tags.remove(key);
    }

    /** Copies {@code other}'s entries in, merging nested compounds key by key. */
    public CompoundTag merge(CompoundTag other) {
        for (Map.Entry<String, Tag> e : other.tags.entrySet()) {
            if (e.getValue() instanceof CompoundTag from && get(e.getKey()) instanceof CompoundTag into) into.merge(from);
            else put(e.getKey(), e.getValue().copy());
        }
        return this;
    }

    @Override
    public CompoundTag copy() {
        return new CompoundTag().merge(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag other && tags.equals(other.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        return tags.toString();
    }
}
