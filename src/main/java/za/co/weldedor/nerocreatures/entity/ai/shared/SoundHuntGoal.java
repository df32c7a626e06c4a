package za.co.weldedor.nerocreatures.entity.ai.shared;

import java.util.EnumSet;
import java.util.function.Predicate;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Acts on a {@link SoundHearing}'s heard noise: a noise-maker the mob's target
 * filter accepts becomes its target, any other noise sends an untargeted mob
 * walking to the sound. A target not heard within the hearing memory is
 * dropped.
 */
public class SoundHuntGoal extends Goal {
    private final PathfinderMob mob;
    private final SoundHearing hearing;
    private final Predicate<LivingEntity> targetFilter;
    private final double speed;
    private final CadenceTimer cadence;

    private long lastHeardTarget = Long.MIN_VALUE;
    private LivingEntity trackedTarget;
    private Vec3 investigate;

    public SoundHuntGoal(PathfinderMob mob, SoundHearing hearing,
            Predicate<LivingEntity> targetFilter, double speed, int interval) {
        this.mob = mob;
        this.hearing = hearing;
        this.targetFilter = targetFilter;
        this.speed = speed;
        this.cadence = new CadenceTimer(interval);
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (!(this.mob.level() instanceof ServerLevel level)) return false;
        long now = level.getGameTime();
        if (!this.cadence.ready(now, this.mob.getId())) return false;

        LivingEntity current = this.mob.getTarget();
        // A target set or changed elsewhere starts a fresh memory window from now.
        if (current != this.trackedTarget) {
            this.trackedTarget = current;
            this.lastHeardTarget = now;
        }

        if (!this.hearing.hasFreshNoise(now)) {
            // The target is dropped only when no fresh noise exists and none has been heard from
            // it within memoryTicks.
            if (current != null && SoundHuntRules.expired(this.lastHeardTarget, now, this.hearing.memoryTicks())) {
                this.mob.setTarget(null);
                this.trackedTarget = null;
            }
            return false;
        }

        Entity maker = this.hearing.sourceEntity(level);
        if (maker instanceof LivingEntity living && living.isAlive()
                && this.targetFilter.test(living)) {
            // The maker is still around: keep hunting it, never investigate;
            // each new noise from it refreshes the hunt timeout.
            this.lastHeardTarget = this.hearing.heardAt();
            if (current != living) this.mob.setTarget(living);
            this.trackedTarget = living;
            // Consumed so the same noise is not acted on again at the next cadence tick.
            this.hearing.forget();
            return false;
        }

        // A noise from someone other than the current target is ignored while a target is set.
        if (current != null) {
            // Already hunting something: stale noise must not derail the chase.
            return false;
        }
        this.investigate = this.hearing.position();
        this.hearing.forget();
        return true;
    }

    @Override
    public void start() {
        if (this.investigate != null) {
            this.mob.getNavigation().moveTo(this.investigate.x, this.investigate.y, this.investigate.z, this.speed);
        }
    }

    @Override
    public boolean canContinueToUse() {
        // Investigation stops once any target is set or the path is done.
        return this.mob.getTarget() == null && !this.mob.getNavigation().isDone();
    }

    @Override
    public void stop() {
        this.investigate = null;
    }
}
