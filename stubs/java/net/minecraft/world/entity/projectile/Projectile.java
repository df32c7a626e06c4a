/* Stand-in for net.minecraft.world.entity.projectile.Projectile: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.projectile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Something shot or thrown. Each tick it flies along its motion; the first entity on its path (not its owner)
 * either deflects it or is hit; a projectile that comes to rest on a block lands (a game event) and is gone.
 */
public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public Entity getOwner() {
        return owner;
    }

    public void setOwner(Entity owner) {
        this.owner = owner;
    }

    /** Sends it along (x, y, z) at {@code velocity} blocks a tick, spread by up to {@code inaccuracy}. */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        double spread = 0.0075 * inaccuracy;
        Vec3 motion = new Vec3(x, y, z).normalize()
                .add(random.nextGaussian() * spread, random.nextGaussian() * spread, random.nextGaussian() * spread)
                .scale(velocity);
        setDeltaMovement(motion);
        setYRot((float) Math.toDegrees(Math.atan2(-motion.x, motion.z)));
        setXRot((float) Math.toDegrees(-Math.atan2(motion.y, Math.sqrt(motion.x * motion.x + motion.z * motion.z))));
    }

    @Override
    public void tick() {
        super.tick();
        Vec3 from = position(), to = from.add(getDeltaMovement());
        AABB path = getBoundingBox().minmax(getBoundingBox().move(getDeltaMovement())).inflate(0.3);
        Entity hit = null;
        for (Entity e : level().getEntities(this, path, e -> e != owner && e.isAlive() && !e.isSpectator())) {
            if (e.getBoundingBox().inflate(0.3).clip(from, to).isPresent()
                    && (hit == null || distanceToSqr(e) < distanceToSqr(hit))) hit = e;
        }
        if (hit != null) {
            ProjectileDeflection deflection = hit.deflection(this);
            if (deflection != ProjectileDeflection.NONE) deflection.deflect(this, hit, random);
            else onHitEntity(hit);
            return;
        }
        move(MoverType.SELF, getDeltaMovement());
        // A projectile resting on a block is discarded here; in the game an arrow stays stuck in
        // the block and can be picked up again.
        if (onGround() || horizontalCollision) {
            if (level() instanceof ServerLevel server) server.gameEvent(this, GameEvent.PROJECTILE_LAND, position());
            discard();
            return;
        }
        setDeltaMovement(getDeltaMovement().scale(0.99).add(0.0, isNoGravity() ? 0.0 : -0.05, 0.0));
    }

    /**
     * Any entity hit ends the projectile here; the game's Projectile does nothing in this hook and
     * leaves the effect and removal to each kind of projectile.
     */
    protected void onHitEntity(Entity target) {
        discard();
    }
}
