/* Stand-in for net.minecraft.world.entity.ai.goal.WrappedGoal: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.ai.goal;

/** A goal as its selector holds it: its priority and whether it runs. */
public class WrappedGoal {
    final int priority;
    final Goal goal;
    boolean running;

    WrappedGoal(int priority, Goal goal) {
        this.priority = priority;
        this.goal = goal;
    }

    /**
     * Unlike Minecraft's, which does nothing for a goal not running, this stop always calls
     * goal.stop.
     */
    public void stop() {
        running = false;
        goal.stop();
    }
}
