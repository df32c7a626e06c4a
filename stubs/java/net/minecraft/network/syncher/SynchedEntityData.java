/* Stand-in for net.minecraft.network.syncher.SynchedEntityData: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.network.syncher;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.world.entity.Entity;

/** An entity's synched values, defined once through a {@link Builder} and then read and set by accessor. */
public class SynchedEntityData {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final Entity entity;
    private final Map<EntityDataAccessor<?>, Object> values;

    private SynchedEntityData(Entity entity, Map<EntityDataAccessor<?>, Object> values) {
        this.entity = entity;
        this.values = values;
    }

    /** A new slot; ids are unique across all classes, so subclasses never clash with their parents. */
    public static <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        // The owner argument is ignored and one global counter numbers every slot. Minecraft
        // numbers ids per class hierarchy, starting after the parent's ids, and caps how many a
        // class may define.
        return new EntityDataAccessor<>(NEXT_ID.getAndIncrement(), serializer);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        if (!values.containsKey(accessor)) throw new IllegalStateException("Undefined entity data " + accessor.id() + " on " + entity);
        return (T) values.get(accessor);
    }

    /** Stores the value; a change is reported to the entity's {@code onSyncedDataUpdated}. */
    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        if (!Objects.equals(get(accessor), value)) {
            values.put(accessor, value);
            entity.onSyncedDataUpdated(accessor);
        }
    }

    /** Host: takes every value {@code from} holds (the same entity's on the server), as the server sends them to clients. */
    public void assignValues(SynchedEntityData from) {
        from.values.forEach(this::assign);
    }

    @SuppressWarnings("unchecked")
    private <T> void assign(EntityDataAccessor<T> accessor, Object value) {
        set(accessor, (T) value);
    }

    public static class Builder {
        private final Entity entity;
        private final Map<EntityDataAccessor<?>, Object> values = new LinkedHashMap<>();

        public Builder(Entity entity) {
            this.entity = entity;
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (values.putIfAbsent(accessor, value) != null) throw new IllegalStateException("Duplicate entity data " + accessor.id());
            return this;
        }

        public SynchedEntityData build() {
            return new SynchedEntityData(entity, values);
        }
    }
}
