/* Stand-in for net.minecraft.world.entity.OwnableEntity: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** An entity that may belong to another, referred to by UUID. */
public interface OwnableEntity {
    EntityReference<LivingEntity> getOwnerReference();

    Level level();

    /** The owner when it is loaded in this entity's level. */
    default LivingEntity getOwner() {
        EntityReference<LivingEntity> owner = getOwnerReference();
        return owner == null ? null : owner.getEntity(level(), LivingEntity.class);
    }
}
