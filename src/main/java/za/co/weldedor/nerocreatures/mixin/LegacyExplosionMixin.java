/*
 * Hooks both ends of Explosion.finalizeExplosion so that ephemeral crust blocks it removes get
 * their fluid restored. At HEAD, each affected position holding an EphemeralCrustBlock is recorded
 * with its state. At RETURN, each recorded entry goes to
 * EphemeralCrustBlock.restoreFluidAfterRemoval and the record is cleared.
 */
package za.co.weldedor.nerocreatures.mixin;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import za.co.weldedor.nerocreatures.block.EphemeralCrustBlock;

@Mixin(Explosion.class)
abstract class LegacyExplosionMixin {
    @Shadow @Final private Level f_46012_;
    /**
     * Stays null until the first crust is found, so explosions without crusts allocate nothing,
     * and it is reset after each restore.
     */
    @Unique private Map<BlockPos, BlockState> nerocreatures$crusts;

    // Remembers crust blocks about to be destroyed so their fluid can be put back afterwards.
    @Inject(method = "finalizeExplosion", at = @At("HEAD"))
    private void nerocreatures$captureCrusts(boolean particles, CallbackInfo callback) {
        // When the level's f_46443_ flag is set nothing is captured, so the RETURN hook finds null
        // and does nothing.
        if (this.f_46012_.f_46443_) return;
        for (BlockPos pos : ((Explosion) (Object) this).m_46081_()) {
            // The state must be read here at HEAD, before the explosion replaces the block.
            BlockState state = this.f_46012_.m_8055_(pos);
            if (state.m_60734_() instanceof EphemeralCrustBlock) {
                if (this.nerocreatures$crusts == null) this.nerocreatures$crusts = new HashMap<>();
                this.nerocreatures$crusts.put(pos, state);
            }
        }
    }

    @Inject(method = "finalizeExplosion", at = @At("RETURN"))
    private void nerocreatures$restoreCrusts(boolean particles, CallbackInfo callback) {
        if (this.nerocreatures$crusts != null) {
            // Runs only after the explosion has removed the blocks, so the restored fluid is not
            // overwritten.
            this.nerocreatures$crusts.forEach((pos, state) -> EphemeralCrustBlock.restoreFluidAfterRemoval(this.f_46012_, pos, state));
            this.nerocreatures$crusts = null;
        }
    }
}
