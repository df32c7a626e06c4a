/*
 * Base for mechanical creatures. It refuses poison, wither and hunger effects and passes every
 * other effect to the parent check. It also supplies the shared mechanical hurt and death sounds,
 * which subclasses may replace, as RogueDrone does.
 */
package za.co.weldedor.nerocreatures.entity.mechanical;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;

import za.co.weldedor.nerocreatures.entity.base.CreatureTier;
import za.co.weldedor.nerocreatures.entity.base.NeroCreatureEntity;

/**
 * Shared base for the mechanical family: immune to a few effects and using
 * the shared mechanical hurt and death sounds.
 */
public abstract class AbstractAndroid extends NeroCreatureEntity implements Enemy {

    /**
     * The tier passes through unchanged, so each concrete subclass fixes its own; RogueDrone uses
     * LESSER.
     */
    protected AbstractAndroid(EntityType<? extends AbstractAndroid> type, Level level, CreatureTier tier) {
        super(type, level, tier);
    }

    @Override
    public boolean canBeAffected(MobEffectInstance effect) {
        Holder<MobEffect> type = effect.getEffect();
        // A false here, before super is consulted, blocks these three effects whatever the parent
        // would allow.
        if (type.is(MobEffects.POISON) || type.is(MobEffects.WITHER) || type.is(MobEffects.HUNGER)) {
            return false;
        }
        return super.canBeAffected(effect);
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return MechanicalSounds.hurt();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return MechanicalSounds.death();
    }
}
