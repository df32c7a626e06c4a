/*
 * Adds three attribute-driven behaviors to LivingEntity. The SAFE_FALL_DISTANCE value replaces the
 * 3.0 threshold in calculateFallDamage, and SCALE multiplies getScale. Types registered in
 * LegacyCreatureDimensions get their own standing eye height. A tick hook calls m_6210_ whenever
 * SCALE differs from the last value it recorded in nerocreatures$appliedScale.
 */
package za.co.weldedor.nerocreatures.mixin;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import za.co.weldedor.nerocreatures.registry.LegacyCreatureAttributes;
import za.co.weldedor.nerocreatures.registry.LegacyCreatureDimensions;

@Mixin(LivingEntity.class)
abstract class LegacyLivingEntityMixin {
    /**
     * Starts at 1.0, the SCALE default, so an unscaled entity triggers no m_6210_ call on its
     * first tick.
     */
    @Unique
    private float nerocreatures$appliedScale = 1.0F;

    @ModifyConstant(method = "calculateFallDamage", constant = @Constant(floatValue = 3.0F))
    private float nerocreatures$fallDistance(float vanillaDistance) {
        return (float) ((LivingEntity) (Object) this).m_21133_(LegacyCreatureAttributes.SAFE_FALL_DISTANCE);
    }

    @Inject(method = "getScale", at = @At("RETURN"), cancellable = true)
    private void nerocreatures$scale(CallbackInfoReturnable<Float> result) {
        LivingEntity entity = (LivingEntity) (Object) this;
        // While m_21204_ is still null the vanilla result is left untouched instead of reading
        // SCALE.
        if (entity.m_21204_() == null) {
            return;
        }
        float scale = (float) entity.m_21133_(LegacyCreatureAttributes.SCALE);
        // Example: vanilla 0.5 with SCALE 2.0 returns 1.0; a scale of exactly 1.0 skips the
        // multiply.
        if (scale != 1.0F) {
            result.setReturnValue(result.getReturnValueF() * scale);
        }
    }

    @Inject(method = "getStandingEyeHeight", at = @At("HEAD"), cancellable = true)
    private void nerocreatures$eyeHeight(Pose pose, EntityDimensions dimensions,
                                         CallbackInfoReturnable<Float> result) {
        LivingEntity entity = (LivingEntity) (Object) this;
        Float custom = LegacyCreatureDimensions.eyeHeight(entity.m_6095_());
        if (custom != null) {
            // The stored height is rescaled by the ratio of the passed dimensions' f_20378_ to the
            // type's own; if that ratio is 2, a stored 1.6 becomes 3.2.
            result.setReturnValue(custom * dimensions.f_20378_ / entity.m_6095_().m_20680_().f_20378_);
        }
    }

    @Inject(method = "tick", at = @At("HEAD"))
    private void nerocreatures$refreshScale(CallbackInfo callback) {
        LivingEntity entity = (LivingEntity) (Object) this;
        float scale = (float) entity.m_21133_(LegacyCreatureAttributes.SCALE);
        // Only a changed value triggers m_6210_, and the new value is recorded first so the call
        // happens once per change.
        if (scale != this.nerocreatures$appliedScale) {
            this.nerocreatures$appliedScale = scale;
            entity.m_6210_();
        }
    }
}
