/* Stand-in for net.minecraft.world.entity.ai.goal.GoalSelector: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Runs a mob's goals by priority and flags. Call {@link #tick()} every server tick: every other
 * call stops goals that can't continue, starts the goals that can use and whose flags are free
 * (or held by an interruptable goal of a lower priority, which is stopped) and ticks all running
 * goals; the calls between tick only the running goals that require it.
 */
public class GoalSelector {
    private final List<WrappedGoal> goals = new ArrayList<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
    private int ticks;

    public void addGoal(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
    }

    public void removeGoal(Goal goal) {
        for (WrappedGoal e : goals) {
            if (e.goal == goal && e.running) e.stop();
        }
        goals.removeIf(e -> e.goal == goal);
        lockedFlags.values().removeIf(e -> e.goal == goal);
    }

    public Stream<WrappedGoal> getRunningGoals() {
        return goals.stream().filter(e -> e.running);
    }

    public void tick() {
        // This stub alternates full and partial passes by counting its own calls; in Minecraft the
        // mob's AI step chooses between tick and tickRunningGoals.
        boolean full = ticks++ % 2 == 0;
        List<WrappedGoal> all = List.copyOf(goals); // a goal may add or remove goals while it runs
        if (full) {
            for (WrappedGoal e : all) {
                if (e.running && !e.goal.canContinueToUse()) e.stop();
            }
            lockedFlags.values().removeIf(e -> !e.running);
            for (WrappedGoal e : all) {
                if (!e.running && flagsFree(e) && e.goal.canUse()) {
                    for (Goal.Flag flag : e.goal.getFlags()) {
                        WrappedGoal holder = lockedFlags.put(flag, e);
                        if (holder != null && holder.running) holder.stop();
                    }
                    e.running = true;
                    e.goal.start();
                }
            }
        }
        for (WrappedGoal e : all) {
            if (e.running && (full || e.goal.requiresUpdateEveryTick())) e.goal.tick();
        }
    }

    /** True when each flag of the goal is unheld or held by an interruptable lower-priority goal. */
    private boolean flagsFree(WrappedGoal e) {
        for (Goal.Flag flag : e.goal.getFlags()) {
            WrappedGoal holder = lockedFlags.get(flag);
            if (holder != null && holder.running && !(holder.goal.isInterruptable() && e.priority < holder.priority)) return false;
        }
        return true;
    }
}
