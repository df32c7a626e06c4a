/* Stand-in for net.minecraft.world.entity.monster.RangedAttackMob: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.LivingEntity;

/** A mob that attacks from afar; the ranged attack goal calls {@link #performRangedAttack}. */
public interface RangedAttackMob {
    void performRangedAttack(LivingEntity target, float velocityScale);
}
