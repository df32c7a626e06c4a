package za.co.weldedor.nerocreatures.entity.ai;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.entity.visual.CreatureVisualsHolder;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.registry.ModParticles;
import za.co.weldedor.nerocreatures.sound.CreatureSound;

/**
 * Short-range blink: after a brief windup, teleports the mob to a random spot near its target,
 * then immediately resumes closing to melee.
 */
public class BlinkStrikeGoal extends Goal {
    private static final int MAX_ATTEMPTS = 4;

    protected final PathfinderMob mob;
    private final double minDistanceSqr;
    private final double maxDistanceSqr;
    private final int cooldownTicks;

    /** Telegraphed-ability windup: snap to aim → pause → BLINK. */
    private static final int WINDUP_TICKS = 10;
    /**
     * Longer than the windup, so the pose keeps playing for 12 ticks after the blink.
     */
    private static final int CLIP_TICKS = 22;
    /** Game time from which the next blink may start. */
    private long readyAt;
    private int windup = -1;

    @Nullable
    private CreatureSound sound;

    public BlinkStrikeGoal withSound(CreatureSound abilitySound) { this.sound = abilitySound; return this; }

    public BlinkStrikeGoal(PathfinderMob mob, double minDistance, double maxDistance, int cooldownTicks) {
        this.mob = mob;
        // Squared so they compare directly with the squared distance below without a square root;
        // 3 and 8 become 9 and 64.
        this.minDistanceSqr = minDistance * minDistance;
        this.maxDistanceSqr = maxDistance * maxDistance;
        // Counted in game ticks from each start, as the goal is only asked every other tick.
        this.cooldownTicks = Math.max(1, cooldownTicks);
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (mob.level().getGameTime() < readyAt) return false;
        LivingEntity target = mob.getTarget();
        if (target == null || !target.isAlive()) return false;
        double distanceSqr = mob.distanceToSqr(target);
        if (distanceSqr < minDistanceSqr || distanceSqr > maxDistanceSqr) return false;
        return mob.getSensing().hasLineOfSight(target);
    }

    @Override
    public boolean canContinueToUse() {
        // Once the windup has fired (windup == -1) there is nothing left to do — stop immediately.
        LivingEntity target = mob.getTarget();
        return windup >= 0 && target != null && target.isAlive();
    }

    @Override
    public boolean requiresUpdateEveryTick() { return true; }

    @Override
    public void start() {
        readyAt = mob.level().getGameTime() + cooldownTicks;
        windup = WINDUP_TICKS;
        mob.getNavigation().stop();
        if (mob instanceof CreatureVisualsHolder holder) holder.visuals().playPose(VisualPose.ABILITY, CLIP_TICKS);
        // With a custom sound, the windup is silent and the sound plays on a successful blink
        // instead.
        if (sound == null) mob.playSound(SoundEvents.ENDERMAN_TELEPORT, 0.5f, 0.5f);
    }

    @Override public void stop() { windup = -1; }

    @Override
    public void tick() {
        LivingEntity target = mob.getTarget();
        if (target == null) return;
        mob.getLookControl().setLookAt(target, 30f, 30f);

        if (windup > 0) {
            // Blink fires on the call that brings windup to 0; with 10 that is the tenth tick.
            // Setting -1 then makes the continue check fail.
            if (--windup > 0) return; // telegraph — no lunging or slashing until the blink fires
            windup = -1;
        }

        blink(target);
    }

    private void blink(LivingEntity target) {
        if (!(mob.level() instanceof ServerLevel server)) return;
        // Start position is saved before teleporting so the departure effects appear where the mob
        // was.
        double startX = mob.getX();
        double startY = mob.getY();
        double startZ = mob.getZ();
        // If all four tries fail, nothing moves or plays, and the cooldown is still spent.
        for (int attempt = 0; attempt < MAX_ATTEMPTS; attempt++) {
            // Offsets fall in [-2, 2) blocks on X and Z; Y stays at the target's feet.
            double offsetX = (mob.getRandom().nextDouble() - 0.5) * 4.0;
            double offsetZ = (mob.getRandom().nextDouble() - 0.5) * 4.0;
            double toX = target.getX() + offsetX;
            double toY = target.getY();
            double toZ = target.getZ() + offsetZ;
            if (mob.randomTeleport(toX, toY, toZ, false)) {
                onBlink(server, startX, startY, startZ);
                // Resume chasing the target from the new position.
                mob.getNavigation().moveTo(target, 1.0);
                return;
            }
        }
    }

    /** Hook for subclasses to emit additional effects on successful blink. */
    protected void onBlink(ServerLevel server, double fromX, double fromY, double fromZ) {
        // Departure poof at the old position.
        server.sendParticles(ModParticles.VOID_BLINK.get(), fromX, fromY + 1, fromZ, 1, 0, 0, 0, 0);
        server.sendParticles(ModParticles.VOID_TRAIL.get(), fromX, fromY + 0.4, fromZ, 24, 0.35, 0.25, 0.35, 0);
        if (sound != null) sound.play(mob);
        else mob.playSound(SoundEvents.ENDERMAN_TELEPORT, 0.8f, 1.4f);
    }
}
