/*
 * Lets a Shardback turn projectiles back. When a projectile hits a Shardback and its
 * reflectProjectile accepts the projectile, the projectile is sent back and onHit stops there.
 * Otherwise the hit proceeds as usual.
 */
package za.co.weldedor.nerocreatures.mixin;

import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import za.co.weldedor.nerocreatures.entity.nyxara.Shardback;

@Mixin(Projectile.class)
abstract class LegacyProjectileMixin {
    @Inject(method = "onHit", at = @At("HEAD"), cancellable = true)
    private void nerocreatures$reflectShardbackHit(HitResult hit, CallbackInfo callback) {
        Projectile projectile = (Projectile) (Object) this;
        // reflectProjectile is only called when the hit entity is a Shardback; a false result
        // leaves the hit to run normally.
        if (hit instanceof EntityHitResult entityHit
                && entityHit.m_82443_() instanceof Shardback shardback
                && shardback.reflectProjectile(projectile)) {
            // The m_20184_ vector is scaled by -1 and written back with m_20256_; m_146908_ gets
            // 180 added, so 30 becomes 210.
            projectile.m_20256_(projectile.m_20184_().m_82490_(-1.0));
            projectile.m_146922_(projectile.m_146908_() + 180.0F);
            // Cancelling at HEAD skips all of vanilla onHit for a reflected projectile.
            callback.cancel();
        }
    }
}
