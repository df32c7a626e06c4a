/*
 * Makes every AttributeSupplier act as if it holds the attributes that
 * LegacyCreatureAttributes.supplies accepts, even for entity types that never declared them.
 * createInstance builds a fresh instance when vanilla found none, getBaseValue and getValue fall
 * back to attribute.m_22082_() when the map lacks the attribute, and hasAttribute reports true, so
 * lookups on these attributes do not come back empty.
 */
package za.co.weldedor.nerocreatures.mixin;

import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import za.co.weldedor.nerocreatures.registry.LegacyCreatureAttributes;

@Mixin(AttributeSupplier.class)
abstract class LegacyAttributeSupplierMixin {
    @Shadow
    @Final
    private Map<Attribute, AttributeInstance> f_22241_;

    @Inject(method = "createInstance", at = @At("RETURN"), cancellable = true)
    private void nerocreatures$createMissing(Consumer<AttributeInstance> changedCallback,
                                             Attribute attribute,
                                             CallbackInfoReturnable<AttributeInstance> result) {
        // Runs at RETURN, so vanilla lookup happens first and only a null result is replaced;
        // declared instances keep their own values.
        if (result.getReturnValue() == null && LegacyCreatureAttributes.supplies(attribute)) {
            result.setReturnValue(new AttributeInstance(attribute, changedCallback));
        }
    }

    @Inject(method = {"getBaseValue", "getValue"}, at = @At("HEAD"), cancellable = true)
    private void nerocreatures$defaultValue(Attribute attribute, CallbackInfoReturnable<Double> result) {
        // An attribute present in the map keeps its stored value; only absent ones are answered
        // early.
        if (LegacyCreatureAttributes.supplies(attribute) && !this.f_22241_.containsKey(attribute)) {
            result.setReturnValue(attribute.m_22082_());
        }
    }

    @Inject(method = "hasAttribute", at = @At("HEAD"), cancellable = true)
    private void nerocreatures$hasAttribute(Attribute attribute, CallbackInfoReturnable<Boolean> result) {
        // Short-circuits at HEAD, so the map is never consulted for these attributes.
        if (LegacyCreatureAttributes.supplies(attribute)) {
            result.setReturnValue(true);
        }
    }
}
