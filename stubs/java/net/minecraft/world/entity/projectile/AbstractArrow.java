/* Stand-in for net.minecraft.world.entity.projectile.AbstractArrow: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.projectile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** An arrow: a hit deals its base damage times its speed, rounded up. */
public abstract class AbstractArrow extends Projectile {
    /**
     * The base damage is fixed here with no setter, unlike Minecraft, where it can be changed and
     * a critical arrow adds a random bonus.
     */
    private final double baseDamage = 2.0;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    /** Shot by {@code owner}, from just below its eyes. */
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level) {
        this(type, level);
        setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
        setOwner(owner);
    }

    @Override
    protected void onHitEntity(Entity target) {
        float damage = (float) Math.ceil(getDeltaMovement().length() * baseDamage);
        if (level() instanceof ServerLevel level) {
            Entity owner = getOwner();
            target.hurtServer(level, damageSources().arrow(this, owner != null ? owner : this), damage);
        }
        discard();
    }
}
