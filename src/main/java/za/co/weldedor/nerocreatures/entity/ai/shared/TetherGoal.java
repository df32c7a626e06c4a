package za.co.weldedor.nerocreatures.entity.ai.shared;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Latches a predator onto its target within reach and holds it.
 *
 * <p>The break rules live in the pure {@link TetherState}; this goal wires the
 * latch to entity queries and a tick cadence, and reports break causes through a
 * {@link TetherEffect}. {@link #canContinueToUse} makes a broken tether stop the
 * goal, which releases the target. The only flag is {@code LOOK}, so movement and
 * attack goals keep running while attached.
 */
public class TetherGoal extends Goal {

    /** What the host does on latch / while holding / on release. */
    public interface TetherEffect {
        void latch(ServerLevel level, PathfinderMob mob, LivingEntity target);
        void hold(ServerLevel level, PathfinderMob mob, LivingEntity target);
        void release(ServerLevel level, PathfinderMob mob, LivingEntity target, TetherState.Status reason);
    }

    private final PathfinderMob mob;
    private final TetherState state;
    private final double latchRangeSqr;
    private final int pulseInterval;
    private final TetherEffect effect;
    private final CadenceTimer pulse;
    /**
     * HOLD while attached; a tick or damage break stores its cause here, which ends the goal and
     * is passed on as the release reason.
     */
    private TetherState.Status lastStatus = TetherState.Status.IDLE;

    public TetherGoal(PathfinderMob mob, TetherState state, double latchRange, int pulseInterval, TetherEffect effect) {
        this.mob = mob;
        this.state = state;
        this.latchRangeSqr = latchRange * latchRange;
        // An interval of 0 or less becomes 1.
        this.pulseInterval = Math.max(1, pulseInterval);
        this.pulse = new CadenceTimer(this.pulseInterval);
        this.effect = effect;
        this.setFlags(EnumSet.of(Flag.LOOK));
    }

    public TetherState state() {
        return state;
    }

    @Override
    public boolean canUse() {
        LivingEntity target = mob.getTarget();
        // Latch range is compared squared, and the cooldown is enforced through canLatch.
        return target != null
                && target.isAlive()
                && state.canLatch(mob.level().getGameTime())
                && mob.distanceToSqr(target) <= latchRangeSqr
                && mob.hasLineOfSight(target);
    }

    @Override
    public void start() {
        LivingEntity target = mob.getTarget();
        // If the target is gone or the level is not a server level, nothing latches and lastStatus
        // keeps its value.
        if (!(mob.level() instanceof ServerLevel level) || target == null) return;
        if (state.latch(target.getId(), level.getGameTime())) {
            this.lastStatus = TetherState.Status.HOLD;
            this.effect.latch(level, mob, target);
        }
    }

    @Override
    public boolean canContinueToUse() {
        // All three must hold; a break recorded in lastStatus stops the goal even while the state
        // is still latched.
        return state.isLatched() && lastStatus == TetherState.Status.HOLD && mob.isAlive();
    }

    @Override
    public void tick() {
        if (!(mob.level() instanceof ServerLevel level)) return;
        long gameTime = level.getGameTime();
        // Distance, expiry and the hold effect are only evaluated on pulse ticks, so a target can
        // pass the break distance for up to one interval.
        if (!pulse.ready(gameTime, mob.getId())) return;
        LivingEntity target = latchedTarget(level);
        if (target == null || !target.isAlive()) {
            // A missing or dead target is reported as a distance break.
            this.lastStatus = TetherState.Status.BROKEN_DISTANCE;
            return;
        }
        // Any status other than HOLD makes canContinueToUse false, and stop() then releases.
        this.lastStatus = state.check(mob.distanceToSqr(target), gameTime);
        if (this.lastStatus == TetherState.Status.HOLD) {
            mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
            this.effect.hold(level, mob, target);
        }
    }

    @Override
    public void stop() {
        if (mob.level() instanceof ServerLevel level) {
            releaseNow(level);
        }
    }

    /** Release the tether now (idempotent) and notify the effect. */
    public void releaseNow(ServerLevel level) {
        if (!state.isLatched()) return;
        // Looked up before release, which clears the target id; it is null if the entity can no
        // longer be found.
        LivingEntity target = latchedTarget(level);
        // Still HOLD at release means nothing broke the tether, so the reason given is IDLE.
        TetherState.Status why = lastStatus == TetherState.Status.HOLD ? TetherState.Status.IDLE : lastStatus;
        state.release(level.getGameTime());
        this.lastStatus = TetherState.Status.IDLE;
        this.effect.release(level, mob, target, why);
    }

    /** Feed tether damage on the creature; forces a damage break when it would snap. */
    public void onTethererHurt(float amount) {
        // Only marks the break; the tether is released once the goal stops.
        if (state.recordDamage(amount)) {
            this.lastStatus = TetherState.Status.BROKEN_DAMAGE;
        }
    }

    private LivingEntity latchedTarget(ServerLevel level) {
        Entity entity = level.getEntity(state.targetId());
        return entity instanceof LivingEntity living ? living : null;
    }
}
