/* Stand-in for net.minecraft.world.entity.projectile.ProjectileDeflection: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.projectile;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;

/** What a struck entity does to a projectile instead of being hit. */
@FunctionalInterface
public interface ProjectileDeflection {
    ProjectileDeflection NONE = (projectile, hit, random) -> { };
    /** Sends it back the way it came, at a fifth of its speed. */
    ProjectileDeflection REVERSE = (projectile, hit, random) -> {
        projectile.setDeltaMovement(projectile.getDeltaMovement().scale(-0.2));
        projectile.setYRot(projectile.getYRot() + 180.0F);
    };

    void deflect(Projectile projectile, Entity hitEntity, RandomSource random);
}
