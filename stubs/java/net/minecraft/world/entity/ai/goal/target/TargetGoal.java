/* Stand-in for net.minecraft.world.entity.ai.goal.target.TargetGoal: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/**
 * A goal that sets the mob's target. It keeps the target while it lives, stays within the follow
 * range and (if it must be seen) is not out of sight for longer than the unseen memory.
 */
public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;
    protected LivingEntity targetMob;
    protected int unseenMemoryTicks = 60;
    private int unseenTicks;

    public TargetGoal(Mob mob, boolean mustSee) {
        this.mob = mob;
        this.mustSee = mustSee;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = mob.getTarget() != null ? mob.getTarget() : targetMob;
        double range = getFollowDistance();
        // No team check is made here, unlike Minecraft, where a target on the same scoreboard team
        // as the mob is dropped.
        if (!canAttack(target) || mob.distanceToSqr(target) > range * range) return false;
        if (mustSee) {
            if (mob.getSensing().hasLineOfSight(target)) {
                unseenTicks = 0;
            } else if (++unseenTicks > reducedTickDelay(unseenMemoryTicks)) {
                return false;
            }
        }
        mob.setTarget(target);
        return true;
    }

    @Override
    public void start() {
        unseenTicks = 0;
    }

    @Override
    public void stop() {
        mob.setTarget(null);
        targetMob = null;
    }

    protected double getFollowDistance() {
        return mob.getAttributeValue(Attributes.FOLLOW_RANGE);
    }

    /** Another entity that can be seen as an enemy (alive, not invulnerable), not a creative or spectating player. */
    protected boolean canAttack(LivingEntity target) {
        return target != null && target != mob && target.canBeSeenAsEnemy()
                && !(target instanceof Player player && (player.isCreative() || player.isSpectator()));
    }
}
