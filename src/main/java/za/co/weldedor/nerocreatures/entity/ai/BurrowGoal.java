/*
 * Moves a PathfinderMob toward its target while it is burrowed, for as long as the target stays
 * outside the emerge range. start sets the burrowed flag and stop clears it, so the flag is true
 * only while this goal runs. Goal's default canContinueToUse calls canUse again, so the goal ends
 * on its own once the distance drops to the range or the target is gone. The emerge attack can
 * then take over at close range.
 */
package za.co.weldedor.nerocreatures.entity.ai;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Underground approach: while its target is beyond the emerge range the mob submerges and glides
 * toward it; once inside the range (or with the target lost) it breaks the surface again.
 */
public class BurrowGoal<T extends PathfinderMob & Burrower> extends Goal {
    /** Ticks between re-aims at a moving target. */
    private static final int REPATH_TICKS = 10;

    private final T mob;
    private final double emergeRangeSqr;
    private final double burrowedSpeed;
    /**
     * Counts down to the next call to moveTo.
     */
    private int repath;

    public BurrowGoal(T mob, double emergeRange, double burrowedSpeed) {
        this.mob = mob;
        // Squared so it compares directly with squared distances; 6 becomes 36.
        this.emergeRangeSqr = emergeRange * emergeRange;
        this.burrowedSpeed = burrowedSpeed;
        // Claiming MOVE and JUMP keeps other goals that use those flags from steering the mob
        // while it is under ground.
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.JUMP));
    }

    @Override
    public boolean canUse() {
        LivingEntity target = mob.getTarget();
        // Only a live target beyond the emerge range is worth digging toward.
        return target != null && target.isAlive() && mob.distanceToSqr(target) > emergeRangeSqr;
    }

    @Override
    public void start() {
        mob.setBurrowed(true);
        repath = 0;
    }

    @Override
    public void tick() {
        // The target is re-read each tick, because it can change or clear between ticks.
        LivingEntity target = mob.getTarget();
        // repath starts at 0, so the first tick aims at once, then every 10 ticks.
        if (target != null && --repath <= 0) {
            repath = REPATH_TICKS;
            // Each call to moveTo makes a fresh path to wherever the target stands now, so at most
            // one path is built every 10 ticks.
            mob.getNavigation().moveTo(target, burrowedSpeed);
        }
    }

    @Override
    public void stop() {
        // Every way out surfaces: in range, target lost or another goal taking over.
        mob.getNavigation().stop();
        mob.setBurrowed(false);
    }
}
