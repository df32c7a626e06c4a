/* Stand-in for net.minecraft.world.entity.ai.goal.Goal: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** One behaviour a mob's {@link GoalSelector} starts, ticks and stops; its flags say what it controls. */
public abstract class Goal {
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    public abstract boolean canUse();

    public boolean canContinueToUse() {
        return canUse();
    }

    /** Whether a higher-priority goal wanting the same flags may take them over. */
    public boolean isInterruptable() {
        return true;
    }

    public void start() {
    }

    public void stop() {
    }

    /** False: the selector ticks this goal only every other tick. */
    public boolean requiresUpdateEveryTick() {
        return false;
    }

    public void tick() {
    }

    public void setFlags(EnumSet<Flag> flags) {
        this.flags.clear();
        this.flags.addAll(flags);
    }

    public EnumSet<Flag> getFlags() {
        return flags;
    }

    /** A delay in this goal's own ticks: halved for goals ticked every other tick. */
    protected int adjustedTickDelay(int ticks) {
        return requiresUpdateEveryTick() ? ticks : reducedTickDelay(ticks);
    }

    protected static int reducedTickDelay(int ticks) {
        return (ticks + 1) / 2;
    }

    /** The nearest entity of the type within range of the mob (a sphere) that passes the test, or null. */
    protected static <T extends Entity> T nearest(Mob mob, Class<T> type, double range, Predicate<? super T> test) {
        T best = null;
        double bestDistance = range * range;
        for (T e : mob.level().getEntitiesOfClass(type, mob.getBoundingBox().inflate(range), test)) {
            double d = mob.distanceToSqr(e);
            if (e != mob && d <= bestDistance) {
                best = e;
                bestDistance = d;
            }
        }
        return best;
    }

    public static enum Flag { MOVE, LOOK, JUMP, TARGET }
}
