/*
 * Replaces each 0.08 double constant in LivingEntity.travel with the entity's VANILLA_GRAVITY
 * value; that attribute defaults to 0.08, so entities without changes fall exactly as before.
 */
package za.co.weldedor.nerocreatures.mixin;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import za.co.weldedor.nerocreatures.registry.LegacyCreatureAttributes;

@Mixin(LivingEntity.class)
abstract class LegacyFabricGravityMixin {
    @ModifyConstant(method = "travel", constant = @Constant(doubleValue = 0.08))
    private double nerocreatures$verticalGravity(double vanillaGravity) {
        return ((LivingEntity) (Object) this).m_21133_(LegacyCreatureAttributes.VANILLA_GRAVITY);
    }
}
