/*
 * Walks the shrike toward its target and, once close and off cooldown, runs a timed lunge. The
 * lunge is tracked by lungeTick, where -1 means none: the leap fires at tick 8, the bite lands at
 * tick 12, and at tick 26 it ends and sets a 14-tick cooldown. While lungeTick is 0 or more, tick
 * hands control to tickLunge and skips the look and path steps.
 */
package za.co.weldedor.nerocreatures.entity.luna;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.registry.ModSounds;

/**
 * The lunge: close to melee range, telegraph the strike for a few ticks, then leap at the target
 * and bite, followed by a short cooldown.
 */
public class ShrikeLungeGoal extends Goal {

    private static final int REPATH_TICKS = 10;

    private final EchoShrike shrike;
    private int repath;
    /**
     * Not reset to the cooldown in start(), so a cooldown left over carries across goal restarts.
     */
    private int lungeTick = -1;
    private int cooldown;

    public ShrikeLungeGoal(EchoShrike shrike) {
        this.shrike = shrike;
        setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity target = shrike.getTarget();
        return target != null && target.isAlive();
    }

    @Override
    public boolean canContinueToUse() {
        // Keeps the goal alive through a lunge already started, even if the target dies or is
        // cleared; tickLunge checks the target for null on each step.
        return lungeTick >= 0 || canUse();
    }

    @Override
    public void start() {
        repath = 0;
        lungeTick = -1;
    }

    @Override
    public void stop() {
        lungeTick = -1;
        shrike.getNavigation().stop();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        LivingEntity target = shrike.getTarget();
        if (cooldown > 0) {
            cooldown--;
        }
        if (lungeTick >= 0) {
            tickLunge(target);
            return;
        }
        if (target == null) {
            return;
        }
        shrike.getLookControl().setLookAt(target, 30.0F, 30.0F);
        double distSqr = shrike.distanceToSqr(target);
        // Starts only when the squared distance is at most 9 (3 blocks) and the cooldown has
        // reached 0.
        if (ShrikeRules.mayStartLunge(distSqr, cooldown)) {
            lungeTick = 0;
            shrike.getNavigation().stop();
            shrike.visuals().playPose(VisualPose.ABILITY, ShrikeRules.LUNGE_POSE_TICKS);
            ModSounds.ECHO_SHRIKE_SCREECH.play(shrike);
            return;
        }
        // Since start() sets repath to 0, the first approach tick paths at once, then every 10
        // ticks after.
        if (--repath <= 0) {
            repath = REPATH_TICKS;
            shrike.getNavigation().moveTo(target, 1.25D);
        }
    }

    private void tickLunge(LivingEntity target) {
        lungeTick++;
        if (lungeTick == ShrikeRules.LUNGE_LEAP_TICK && target != null) {
            // the leap: a hop toward the target's current position
            Vec3 toward = target.position().subtract(shrike.position());
            Vec3 flat = new Vec3(toward.x, 0.0D, toward.z);
            // Skips a target almost straight above or below, where the flat vector is too short to
            // normalize.
            if (flat.lengthSqr() > 1.0E-4D) {
                flat = flat.normalize().scale(0.45D);
                shrike.setDeltaMovement(flat.x, 0.25D, flat.z);
            }
        }
        // The bite lands only on the server and only if the target is still within 3.2 blocks
        // (squared distance at most 10.24).
        if (lungeTick == ShrikeRules.LUNGE_HIT_TICK && target != null && target.isAlive()
                && shrike.level() instanceof ServerLevel level
                && ShrikeRules.inReach(shrike.distanceToSqr(target))) {
            shrike.doHurtTarget(level, target);
        }
        if (lungeTick >= ShrikeRules.LUNGE_POSE_TICKS) {
            lungeTick = -1;
            cooldown = ShrikeRules.LUNGE_COOLDOWN_TICKS;
        }
    }
}
