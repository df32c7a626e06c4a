/* Stand-in for net.minecraft.world.entity.EntityReference: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/** A reference to an entity by UUID, resolved in a level when needed. */
public final class EntityReference<T extends Entity> {
    private final UUID uuid;

    public EntityReference(UUID uuid) {
        this.uuid = uuid;
    }

    public static <T extends Entity> EntityReference<T> of(T entity) {
        return new EntityReference<>(entity.getUUID());
    }

    public UUID getUUID() {
        return uuid;
    }

    /** The referenced entity when it is loaded in {@code level} and of type {@code type}. */
    public T getEntity(Level level, Class<T> type) {
        Entity found = level instanceof ServerLevel server ? server.getEntity(uuid) : null;
        return type.isInstance(found) ? type.cast(found) : null;
    }
}
