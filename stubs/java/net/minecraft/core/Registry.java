/* Stand-in for net.minecraft.core.Registry: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Entries by id, in declaration order, looked up both ways. A registry with a default id (items and
 * blocks fall back to air) answers that entry for an unknown id.
 */
public final class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Identifier defaultId;
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> byValue = new IdentityHashMap<>();
    private boolean frozen;

    public Registry(ResourceKey<? extends Registry<T>> key, Identifier defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    /** Registers {@code value} under {@code id}; an id or value is registered once. */
    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        // Registration here ignores the frozen flag, so a frozen registry still takes new entries,
        // unlike Minecraft, whose registries refuse to register once frozen.
        if (registry.byId.containsKey(id) || registry.byValue.containsKey(value)) {
            throw new IllegalStateException("Duplicate registration in " + registry.key.identifier() + ": " + id);
        }
        registry.byId.put(id, value);
        registry.byValue.put(value, id);
        return value;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    /** Loader side: a frozen registry takes mod entries only while its registration event lifts this (Forge, NeoForge). */
    public boolean isFrozen() {
        return frozen;
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    public T getValue(Identifier id) {
        T value = byId.get(id);
        return value != null || defaultId == null ? value : byId.get(defaultId);
    }

    public Optional<T> getOptional(Identifier id) {
        return Optional.ofNullable(byId.get(id));
    }

    public boolean containsKey(Identifier id) {
        return byId.containsKey(id);
    }

    /** The id of {@code value}; the default id (or null) when it is not registered. */
    public Identifier getKey(T value) {
        return byValue.getOrDefault(value, defaultId);
    }

    public Holder<T> wrapAsHolder(T value) {
        Identifier id = byValue.get(value);
        return id == null ? new Holder.Direct<>(value) : new Holder.Reference<>(ResourceKey.create(key, id), value);
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }
}
