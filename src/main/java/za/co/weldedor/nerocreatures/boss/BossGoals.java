package za.co.weldedor.nerocreatures.boss;

import net.minecraft.world.entity.ai.goal.Goal;

/**
 * The narrow seam through which a {@link BossPhase}'s goals get into the running controller:
 * added at a priority and removed when leaving the phase.
 */
public interface BossGoals {

    /** Add a run-scoped goal. */
    void addPhaseGoal(int priority, Goal goal);

    /** Remove a run-scoped goal previously added. */
    void removePhaseGoal(Goal goal);
}
