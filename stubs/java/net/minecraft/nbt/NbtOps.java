/* Stand-in for net.minecraft.nbt.NbtOps: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.nbt;

import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Saved-data tags as codec data; a boolean is written as a byte 0 or 1. */
public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    /**
     * The game's NbtOps has no toPlain or fromPlain; this stub instead converts whole tag trees to
     * and from plain maps, lists, numbers and strings, and gives null for anything else.
     */
    @Override
    public Object toPlain(Tag value) {
        if (value instanceof CompoundTag compound) {
            Map<String, Object> map = new LinkedHashMap<>();
            compound.keySet().forEach(key -> map.put(key, toPlain(compound.get(key))));
            return map;
        }
        if (value instanceof ListTag list) {
            List<Object> out = new ArrayList<>();
            list.forEach(tag -> out.add(toPlain(tag)));
            return out;
        }
        if (value instanceof NumericTag number) return number.value();
        return value instanceof StringTag string ? string.value() : null;
    }

    @Override
    public Tag fromPlain(Object plain) {
        if (plain instanceof Map<?, ?> map) {
            CompoundTag compound = new CompoundTag();
            map.forEach((key, value) -> {
                if (value != null) compound.put((String) key, fromPlain(value));
            });
            return compound;
        }
        if (plain instanceof List<?> list) {
            ListTag out = new ListTag();
            list.forEach(value -> out.add(fromPlain(value)));
            return out;
        }
        if (plain instanceof Boolean bool) return new NumericTag((byte) (bool ? 1 : 0));
        if (plain instanceof Number number) return new NumericTag(number);
        return plain instanceof String string ? new StringTag(string) : null;
    }
}
