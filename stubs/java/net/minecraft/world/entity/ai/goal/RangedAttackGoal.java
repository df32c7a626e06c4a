/* Stand-in for net.minecraft.world.entity.ai.goal.RangedAttackGoal: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.RangedAttackMob;

/**
 * Keeps the target in range and in sight (closing in otherwise) and fires through
 * {@code performRangedAttack} every attack interval while it can see the target.
 */
public class RangedAttackGoal extends Goal {
    private final Mob mob;
    private final RangedAttackMob rangedAttackMob;
    private final double speedModifier;
    private final int attackInterval;
    private final float attackRadius;
    private LivingEntity target;
    private int attackTime = -1;
    private int seeTime;

    public RangedAttackGoal(RangedAttackMob rangedAttackMob, double speedModifier, int attackInterval, float attackRadius) {
        if (!(rangedAttackMob instanceof Mob mob)) throw new IllegalArgumentException("RangedAttackGoal needs a Mob");
        this.mob = mob;
        this.rangedAttackMob = rangedAttackMob;
        this.speedModifier = speedModifier;
        this.attackInterval = attackInterval;
        this.attackRadius = attackRadius;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity t = mob.getTarget();
        if (t == null || !t.isAlive()) return false;
        target = t;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        return canUse() || target.isAlive() && !mob.getNavigation().isDone();
    }

    @Override
    public void stop() {
        target = null;
        seeTime = 0;
        attackTime = -1;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        double distance = mob.distanceToSqr(target);
        boolean seen = mob.getSensing().hasLineOfSight(target);
        seeTime = seen ? seeTime + 1 : 0;
        if (distance <= attackRadius * attackRadius && seeTime >= 5) {
            mob.getNavigation().stop();
        } else {
            mob.getNavigation().moveTo(target, speedModifier);
        }
        mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
        if (--attackTime == 0) {
            if (!seen) return;
            float power = (float) Math.sqrt(distance) / attackRadius;
            rangedAttackMob.performRangedAttack(target, Math.max(0.1F, Math.min(1.0F, power)));
            attackTime = attackInterval;
        } else if (attackTime < 0) {
            attackTime = attackInterval;
        }
    }
}
