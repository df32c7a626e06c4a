/* Stand-in for net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

/**
 * Now and then (one check in half the random interval) targets the nearest attackable entity of
 * the type within the follow range that passes the selector (and is in sight, if it must be seen).
 */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> targetType;
    protected final int randomInterval;
    private final TargetingConditions.Selector selector;
    protected LivingEntity target;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this(mob, targetType, 10, mustSee, false, null);
    }

    /** mustReach needs no check here: with no pathfinding every target is reachable. */
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee,
            boolean mustReach, TargetingConditions.Selector selector) {
        super(mob, mustSee);
        this.targetType = targetType;
        this.randomInterval = reducedTickDelay(randomInterval);
        this.selector = selector;
    }

    @Override
    public boolean canUse() {
        if (randomInterval > 0 && mob.getRandom().nextInt(randomInterval) != 0
                || !(mob.level() instanceof ServerLevel level)) return false;
        // This stub searches a sphere of the follow range, while Minecraft's search box reaches
        // only 4 blocks up and down.
        target = nearest(mob, targetType, getFollowDistance(), e -> canAttack(e)
                && (!mustSee || mob.getSensing().hasLineOfSight(e)) && (selector == null || selector.test(e, level)));
        return target != null;
    }

    @Override
    public void start() {
        mob.setTarget(target);
        super.start();
    }
}
