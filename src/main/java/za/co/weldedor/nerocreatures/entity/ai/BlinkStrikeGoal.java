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
    private int cooldown;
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
        // Kept at least 1 so at least one start check is refused after every run.
        this.cooldownTicks = Math.max(1, cooldownTicks);
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        // The cooldown only counts down inside this check, once per refused call.
        if (cooldown > 0) { cooldown--; return false; }
        LivingEntity target = mob.m_5448_();
        if (target == null || !target.m_6084_()) return false;
        double distanceSqr = mob.m_20280_(target);
        if (distanceSqr < minDistanceSqr || distanceSqr > maxDistanceSqr) return false;
        return mob.m_21574_().m_148306_(target);
    }

    @Override
    public boolean m_8045_() {
        // Once the windup has fired (windup == -1) there is nothing left to do — stop immediately.
        LivingEntity target = mob.m_5448_();
        return windup >= 0 && target != null && target.m_6084_();
    }

    @Override
    public boolean m_183429_() { return true; }

    @Override
    public void m_8056_() {
        cooldown = cooldownTicks;
        windup = WINDUP_TICKS;
        mob.m_21573_().m_26573_();
        if (mob instanceof CreatureVisualsHolder holder) holder.visuals().playPose(VisualPose.ABILITY, CLIP_TICKS);
        // With a custom sound, the windup is silent and the sound plays on a successful blink
        // instead.
        if (sound == null) mob.m_5496_(SoundEvents.f_11852_, 0.5f, 0.5f);
    }

    @Override public void m_8041_() { windup = -1; }

    @Override
    public void m_8037_() {
        LivingEntity target = mob.m_5448_();
        if (target == null) return;
        mob.m_21563_().m_24960_(target, 30f, 30f);

        if (windup > 0) {
            // Blink fires on the call that brings windup to 0; with 10 that is the tenth tick.
            // Setting -1 then makes the continue check fail.
            if (--windup > 0) return; // telegraph — no lunging or slashing until the blink fires
            windup = -1;
        }

        blink(target);
    }

    private void blink(LivingEntity target) {
        if (!(mob.m_9236_() instanceof ServerLevel server)) return;
        // Start position is saved before teleporting so the departure effects appear where the mob
        // was.
        double startX = mob.m_20185_();
        double startY = mob.m_20186_();
        double startZ = mob.m_20189_();
        // If all four tries fail, nothing moves or plays, and the cooldown is still spent.
        for (int attempt = 0; attempt < MAX_ATTEMPTS; attempt++) {
            // Offsets fall in [-2, 2) blocks on X and Z; Y stays at the target's feet.
            double offsetX = (mob.m_217043_().m_188500_() - 0.5) * 4.0;
            double offsetZ = (mob.m_217043_().m_188500_() - 0.5) * 4.0;
            double toX = target.m_20185_() + offsetX;
            double toY = target.m_20186_();
            double toZ = target.m_20189_() + offsetZ;
            if (mob.m_20984_(toX, toY, toZ, false)) {
                onBlink(server, startX, startY, startZ);
                // Resume chasing the target from the new position.
                mob.m_21573_().m_5624_(target, 1.0);
                return;
            }
        }
    }

    /** Hook for subclasses to emit additional effects on successful blink. */
    protected void onBlink(ServerLevel server, double fromX, double fromY, double fromZ) {
        // Departure poof at the old position.
        server.m_8767_(ModParticles.VOID_BLINK.get(), fromX, fromY + 1, fromZ, 1, 0, 0, 0, 0);
        server.m_8767_(ModParticles.VOID_TRAIL.get(), fromX, fromY + 0.4, fromZ, 24, 0.35, 0.25, 0.35, 0);
        if (sound != null) sound.play(mob);
        else mob.m_5496_(SoundEvents.f_11852_, 0.8f, 1.4f);
    }
}
