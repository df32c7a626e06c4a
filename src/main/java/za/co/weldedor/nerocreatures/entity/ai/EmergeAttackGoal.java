/*
 * Runs one strike as a fixed-length sequence counted in ticks: start stops the mob and plays the
 * ABILITY pose, tick counts up and acts at exactly telegraphTicks and biteTick, and stop sets
 * readyAt. Once canUse accepts a target in range, canContinueToUse keeps the goal running for the
 * full clipTicks. The tick counter lines up with the clip because the goal asks for an update
 * every tick. The look and the counter also run on the client, but the breach and the hit happen
 * only in a ServerLevel.
 */
package za.co.weldedor.nerocreatures.entity.ai;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.entity.visual.CreatureVisualsHolder;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.sound.CreatureSound;

/**
 * The emerge strike: with its target in reach the mob plays its ABILITY clip, holds still through
 * the telegraph, breaches with its sound and lands a single hit at the bite tick. Between strikes
 * the clip length is a cooldown, so plain melee covers the gap.
 */
public class EmergeAttackGoal<T extends PathfinderMob & Burrower> extends Goal {
    /** The bite reaches a little past the strike range, for a target that stepped back. */
    private static final double BITE_SLACK = 1.0;

    private final T mob;
    private final double strikeRangeSqr;
    private final double biteRangeSqr;
    private final int telegraphTicks;
    private final int biteTick;
    private final int clipTicks;
    @Nullable
    private CreatureSound sound;
    private int ticks;
    /** Game time from which the next strike may start. */
    private long readyAt;

    public EmergeAttackGoal(T mob, double strikeRange, int telegraphTicks, int biteTick, int clipTicks) {
        this.mob = mob;
        this.strikeRangeSqr = strikeRange * strikeRange;
        // For example, a strike range of 3 gives a strike check of 9 and a bite check of 16 (4
        // squared), so a target up to 4 blocks away still takes the bite.
        this.biteRangeSqr = (strikeRange + BITE_SLACK) * (strikeRange + BITE_SLACK);
        this.telegraphTicks = telegraphTicks;
        this.biteTick = biteTick;
        this.clipTicks = clipTicks;
        // Adds LOOK to BurrowGoal's MOVE and JUMP, so the mob's head follows only this goal during
        // the strike.
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
    }

    /** The sound played as the mob breaches. */
    public EmergeAttackGoal<T> withSound(CreatureSound breachSound) {
        this.sound = breachSound;
        return this;
    }

    @Override
    public boolean canUse() {
        // readyAt starts at 0, so the first strike is never held back.
        if (mob.level().getGameTime() < readyAt) {
            return false;
        }
        LivingEntity target = mob.getTarget();
        return target != null && target.isAlive() && mob.distanceToSqr(target) <= strikeRangeSqr;
    }

    @Override
    public boolean canContinueToUse() {
        // The clip always plays out once started, so the bite is never cut short by a step back.
        return ticks < clipTicks && mob.isAlive();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        // Without this the goal would be ticked less often than every tick, and the counts would
        // drift from the clip's ticks.
        return true;
    }

    @Override
    public void start() {
        // The counter resets on every start, so a strike never carries ticks over from the one
        // before.
        ticks = 0;
        mob.getNavigation().stop();
        if (mob instanceof CreatureVisualsHolder holder) {
            // The pose is given the same length as the goal, so the clip and the strike end
            // together.
            holder.visuals().playPose(VisualPose.ABILITY, clipTicks);
        }
    }

    @Override
    public void tick() {
        ticks++;
        LivingEntity target = mob.getTarget();
        if (target != null) {
            mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
        }
        // Client-side levels stop here, after the look update.
        if (!(mob.level() instanceof ServerLevel level)) {
            return;
        }
        // Both checks use ==, so each fires on one tick only. The bite sits in the else branch, so
        // biteTick must differ from telegraphTicks, and both must be within clipTicks, for the
        // bite to land.
        if (ticks == telegraphTicks) {
            // The telegraph is over: the mob breaches (surfacing if still buried).
            mob.setBurrowed(false);
            if (sound != null) {
                sound.play(mob);
            }
        } else if (ticks == biteTick && target != null && target.isAlive()
                && mob.distanceToSqr(target) <= biteRangeSqr) {
            mob.doHurtTarget(level, target);
        }
    }

    @Override
    public void stop() {
        // The cooldown equals the clip length and counts from the moment the goal stops: a 20-tick
        // clip ending at game time 500 allows the next strike from 520.
        readyAt = mob.level().getGameTime() + clipTicks;
    }
}
