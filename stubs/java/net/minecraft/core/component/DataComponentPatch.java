/* Stand-in for net.minecraft.core.component.DataComponentPatch: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

/**
 * How a stack's data differs from its item's: a set value, or an empty Optional for a removed one.
 * Saved as a map from type name to value, with "!name" marking a removal; types without a codec are
 * left out.
 */
public final class DataComponentPatch {
    public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of());
    public static final Codec<DataComponentPatch> CODEC = new Codec<>() {
        @Override
        public DataResult<Object> encode(DataComponentPatch patch) {
            return DataResult.success(patch.encode());
        }

        @Override
        public DataResult<DataComponentPatch> decode(Object plain) {
            return plain instanceof Map<?, ?> saved ? DataComponentPatch.decode(saved)
                    : DataResult.error(() -> "Not a map: " + plain);
        }
    };

    private final Map<DataComponentType<?>, Optional<?>> changes;

    public DataComponentPatch(Map<DataComponentType<?>, Optional<?>> changes) {
        this.changes = Map.copyOf(changes);
    }

    public boolean isEmpty() {
        return changes.isEmpty();
    }

    public Map<DataComponentType<?>, Optional<?>> changes() {
        return changes;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> encode() {
        Map<String, Object> out = new LinkedHashMap<>();
        changes.forEach((type, value) -> {
            if (value.isEmpty()) {
                out.put("!" + type.name, true);
            } else if (type.codec != null) {
                ((Codec<Object>) type.codec).encode(value.get()).result().ifPresent(v -> out.put(type.name, v));
            }
        });
        return out;
    }

    private static DataResult<DataComponentPatch> decode(Map<?, ?> saved) {
        Map<DataComponentType<?>, Optional<?>> changes = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : saved.entrySet()) {
            String name = String.valueOf(entry.getKey());
            boolean removed = name.startsWith("!");
            DataComponentType<?> type = DataComponents.BY_NAME.get(removed ? name.substring(1) : name);
            if (type == null) return DataResult.error(() -> "Unknown component " + name);
            if (removed) {
                changes.put(type, Optional.empty());
            } else if (type.codec != null) {
                DataResult<?> value = type.codec.decode(entry.getValue());
                if (value.error().isPresent()) return value.map(v -> null);
                changes.put(type, Optional.of(value.getOrThrow()));
            }
        }
        return DataResult.success(new DataComponentPatch(changes));
    }
}
