package za.co.weldedor.nerocreatures.entity.ai;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

import za.co.weldedor.nerocreatures.entity.hostile.MagmaWader;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.registry.ModSounds;

/**
 * The Magma Wader's lobbed slag attack. The goal owns the pacing: a cooldown between throws, a
 * wind-up pose before the throw, and the hold-fire rules from {@link SlagLobRules}. The launch
 * itself is handed to the wader.
 */
public class SlagLobGoal extends Goal {
    private final MagmaWader wader;
    /** Game time from which the next throw may start; the first waits 40 ticks. */
    private long readyAt;
    private int windup;
    private boolean thrown;

    public SlagLobGoal(MagmaWader wader) {
        this.wader = wader;
        this.readyAt = wader.level().getGameTime() + 40;
        // MOVE and LOOK are claimed so other goals cannot walk or turn the wader during the
        // wind-up.
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (this.wader.level().getGameTime() < this.readyAt) {
            return false;
        }
        LivingEntity target = this.wader.getTarget();
        return target != null && target.isAlive()
                && SlagLobRules.mayLaunch(this.wader.lobsInFlight())
                && SlagLobRules.inRange(this.wader.distanceTo(target))
                && this.wader.getSensing().hasLineOfSight(target);
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = this.wader.getTarget();
        // Ends once the lob is thrown, so the cooldown starts after each shot.
        return !this.thrown && target != null && target.isAlive() && this.wader.isAlive();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void start() {
        this.windup = SlagLobRules.WINDUP_TICKS;
        this.thrown = false;
        this.wader.getNavigation().stop();
        this.wader.visuals().playPose(VisualPose.ABILITY, SlagLobRules.POSE_TICKS);
        ModSounds.MAGMA_WADER_SLAG.play(this.wader);
    }

    @Override
    public void tick() {
        LivingEntity target = this.wader.getTarget();
        if (target == null) {
            // No throw happens without a target; canContinueToUse then ends the goal.
            return;
        }
        this.wader.getLookControl().setLookAt(target, 30.0F, 30.0F);
        // The pre-decrement from WINDUP_TICKS launches on the 14th tick. The 20-tick pose outlasts
        // the wind-up.
        if (--this.windup > 0) {
            return; // the wind-up pose plays out; the launch waits
        }
        this.wader.launchLob(target);
        // This ends canContinueToUse, so stop runs and arms the next cooldown.
        this.thrown = true;
    }

    @Override
    public void stop() {
        // Picks a cooldown of 80 to 120 ticks, e.g. 100 for a draw of 0.5.
        this.readyAt = this.wader.level().getGameTime() + SlagLobRules.cooldown(this.wader.getRandom().nextDouble());
        this.thrown = false;
    }
}
