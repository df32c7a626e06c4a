/* Stand-in for net.minecraft.world.phys.EntityHitResult: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

/** A ray that met an entity. */
public class EntityHitResult extends HitResult {
    private final Entity entity;

    public EntityHitResult(Entity entity) {
        this(entity, entity.position());
    }

    public EntityHitResult(Entity entity, Vec3 location) {
        super(location);
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }

    @Override
    public Type getType() {
        return Type.ENTITY;
    }
}
