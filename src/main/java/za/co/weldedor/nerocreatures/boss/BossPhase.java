package za.co.weldedor.nerocreatures.boss;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * One phase in a boss's ordered phase list, entered as the boss's health drops below its
 * {@code healthFraction}.
 *
 * @param id             the phase's identifier
 * @param title          the phase name
 * @param healthFraction health fraction of max at which this phase applies, in (0, 1]
 * @param goals          builds this phase's goals
 * @param onEnter        run when the phase is entered
 */
public record BossPhase(
        String id,
        Component title,
        float healthFraction,
        Supplier<List<PhaseGoal>> goals,
        Consumer<ServerLevel> onEnter) {

    public BossPhase {
        // Zero, negative values and anything above 1 are rejected, so a phase is always reachable
        // and never starts above full health.
        if (healthFraction <= 0.0F || healthFraction > 1.0F) {
            throw new IllegalArgumentException("Phase health fraction must be in (0, 1]: " + id);
        }
        // Rejecting a null factory here means later code can build the goals without checking for
        // null.
        if (goals == null) {
            throw new IllegalArgumentException("Phase goal factory must not be null: " + id);
        }
    }

    /** A phase with the given goals and an entry hook that does nothing. */
    public static BossPhase of(String id, Component title, float healthFraction, Supplier<List<PhaseGoal>> goals) {
        // The no-op hook lets callers run onEnter unconditionally.
        return new BossPhase(id, title, healthFraction, goals, level -> {
        });
    }

    /** A goal at the given priority, for a phase's goal list. */
    public static PhaseGoal goal(int priority, Goal goal) {
        return new PhaseGoal(priority, goal);
    }

    /** A goal together with the priority it is added at. */
    public record PhaseGoal(int priority, Goal goal) {
    }
}
