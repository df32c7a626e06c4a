/*
 * Runs a timed area discharge as a mob goal. canUse books the first charge one interval after the
 * goal is first asked. start resets the frame counter, books the next start and plays the ABILITY
 * pose for the clip length. tick counts frames until the pulse frame, where pulse hurts every
 * nearby living thing except spectators, creative players and the mob's own type. The schedule
 * lives in nextStart as game time, while ticks counts only the frames of the current clip. Because
 * start books nextStart from its own game time, starts are one interval apart, not one interval
 * plus one clip.
 */
package za.co.weldedor.nerocreatures.entity.ai;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.entity.visual.CreatureVisualsHolder;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.sound.CreatureSound;

/**
 * A periodic discharge: every interval the mob plays its ABILITY clip and, at the pulse frame,
 * damages every living thing within the radius except its own kind. It claims no flags, so the
 * mob keeps moving and fighting while it charges.
 */
public class EnergyAuraGoal extends Goal {
    private final PathfinderMob mob;
    private final double radius;
    private final float damage;
    private final int intervalTicks;
    private final int clipTicks;
    /**
     * Counted from 1, because tick increments before comparing. A pulse fires only when 1 ≤
     * pulseFrame ≤ clipTicks.
     */
    private final int pulseFrame;
    @Nullable
    private CreatureSound sound;
    /** Game time the next discharge may start; set on the first check. */
    private long nextStart = Long.MIN_VALUE;
    private int ticks;

    public EnergyAuraGoal(PathfinderMob mob, double radius, float damage, int intervalTicks, int clipTicks,
                          int pulseFrame) {
        this.mob = mob;
        this.radius = radius;
        this.damage = damage;
        // The interval never runs shorter than the clip, so pulses do not overlap.
        this.intervalTicks = Math.max(intervalTicks, clipTicks);
        this.clipTicks = clipTicks;
        this.pulseFrame = pulseFrame;
        // With an empty flag set, the goal selector never makes this goal compete with movement,
        // look or target goals.
        this.setFlags(EnumSet.noneOf(Flag.class));
    }

    /** The sound played with each pulse. */
    public EnergyAuraGoal withSound(CreatureSound pulseSound) {
        this.sound = pulseSound;
        return this;
    }

    @Override
    public boolean canUse() {
        // Counted in game time, as the goal is only asked every other tick.
        long now = mob.level().getGameTime();
        // The first check only schedules. With an interval of 100 first asked at game time 500,
        // the first discharge may start at 600.
        if (nextStart == Long.MIN_VALUE) nextStart = now + intervalTicks;
        return now >= nextStart && mob.isAlive();
    }

    @Override
    public boolean canContinueToUse() {
        // ticks reaches clipTicks after exactly clipTicks calls to tick, so the goal ends as the
        // clip ends.
        return ticks < clipTicks && mob.isAlive();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        // Ticking every game tick keeps the frame counter in step with the pose length given to
        // playPose.
        return true;
    }

    @Override
    public void start() {
        ticks = 0;
        nextStart = mob.level().getGameTime() + intervalTicks;
        if (mob instanceof CreatureVisualsHolder holder) {
            holder.visuals().playPose(VisualPose.ABILITY, clipTicks);
        }
    }

    @Override
    public void tick() {
        // The level check keeps damage on the server side. A client-side level counts frames but
        // never pulses.
        if (++ticks == pulseFrame && mob.level() instanceof ServerLevel level) {
            pulse(level);
        }
    }

    private void pulse(ServerLevel level) {
        double radiusSqr = radius * radius;
        // The box query reaches radius on every side of the mob's own bounding box. The filter
        // drops the mob itself, dead entities, others of its type, and spectator or creative
        // players.
        for (LivingEntity victim : level.getEntitiesOfClass(LivingEntity.class, mob.getBoundingBox().inflate(radius),
                e -> e != mob && e.isAlive() && e.getType() != mob.getType()
                        && !(e instanceof Player player && (player.isSpectator() || player.isCreative())))) {
            // The box is a cube, so this check trims it to a sphere around the mob's position.
            // With radius 3, a victim at horizontal offset (2, 2.5) is about 3.2 away and is
            // skipped.
            if (mob.distanceToSqr(victim) <= radiusSqr) {
                victim.hurtServer(level, mob.damageSources().mobAttack(mob), damage);
            }
        }
        // The sound is optional and only set through withSound, so a plain goal pulses silently.
        if (sound != null) {
            sound.play(mob);
        }
    }
}
