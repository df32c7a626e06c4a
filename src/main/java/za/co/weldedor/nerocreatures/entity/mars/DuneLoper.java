package za.co.weldedor.nerocreatures.entity.mars;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import za.co.weldedor.nerocreatures.entity.base.CreatureTier;
import za.co.weldedor.nerocreatures.entity.mount.MountCreature;
import za.co.weldedor.nerocreatures.entity.tame.TameableCreature;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.registry.ModParticles;
import za.co.weldedor.nerocreatures.registry.ModSounds;

/**
 * The Dune Loper — a beetroot-tamed, breedable common-tier mount whose ability is a
 * low-gravity leap.
 */
public class DuneLoper extends MountCreature {

    /** How often (ticks) the server syncs the rest pose with the sit order. */
    private static final int POSE_CHECK_TICKS = 10;

    /** Ticks left in the low-gravity leap window (0 = not in a live leap). */
    private int leapWindow;
    /** Leap ticks since take-off as tracked by travel(); -1 = no leap. */
    private int leapAge = -1;
    /** Server-side: leap ticks since take-off, driving the fall forgiveness; -1 = no leap. */
    private int serverLeapAge = -1;

    public DuneLoper(EntityType<? extends DuneLoper> type, Level level) {
        super(type, level, CreatureTier.COMMON);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return TameableCreature.createPetAttributes(CreatureTier.COMMON)
                .add(Attributes.MAX_HEALTH, 36.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.30D)
                .add(Attributes.ATTACK_DAMAGE, 3.0D)
                .add(Attributes.FOLLOW_RANGE, 24.0D)
                .add(Attributes.STEP_HEIGHT, 1.1D)
                .add(Attributes.SAFE_FALL_DISTANCE, 6.0D);
    }

    @Override
    public Item tamingFood() {
        return Items.BEETROOT;
    }

    @Override
    public boolean breedable() {
        return true;
    }

    @Override
    protected void applyOwnerPerk(ServerLevel level, Player owner) {
        // No owner perk: the Loper's payoff is its leap.
    }

    /**
     * The leap: a launch along the body's facing — forward input lunges, backward input only
     * springs a little forward. Takes off from the ground only, then opens the low-gravity window.
     */
    @Override
    protected void performAbilityMotion(Player rider, float strength, Vec3 input) {
        if (!onGround()) {
            return; // a mid-air ability press must not add upward motion
        }
        double up = DuneLoperLeap.upwardSpeed(strength);
        double forward = DuneLoperLeap.forwardSpeed(strength, input.z);
        // With yaw 0, the forward push goes along +Z. With yaw 90°, sin is 1, so the push goes
        // along -X.
        float yaw = getYRot() * Mth.DEG_TO_RAD; // body yaw; +Z local is the body's forward
        Vec3 motion = getDeltaMovement();
        // Horizontal launch speed is added to the existing motion, while the vertical speed is
        // replaced outright.
        setDeltaMovement(motion.x - Mth.sin(yaw) * forward, up, motion.z + Mth.cos(yaw) * forward);
        // leapAge 0 starts the client-visible float and forgiveness tracking in travel. Both
        // counters must be set together.
        this.leapWindow = DuneLoperLeap.LOW_GRAVITY_WINDOW_TICKS;
        this.leapAge = 0;
        resetFallDistance();
    }

    /**
     * The low-gravity window: after the normal travel step, add back part of gravity each tick
     * while the window is live and the Loper is airborne, and forgive fall distance while the
     * leap is fresh.
     */
    @Override
    public void travel(Vec3 input) {
        // The normal step runs first and applies full gravity. The lift below then gives back 65%
        // of it.
        super.travel(input);
        if (leapAge < 0) {
            return; // not in a leap
        }
        double gravity = getAttributeValue(Attributes.GRAVITY);
        // onGround is read after the travel step, so a landing this tick already cancels the lift.
        double lift = DuneLoperLeap.liftPerTick(gravity, this.leapWindow, onGround());
        if (lift > 0.0) {
            Vec3 motion = getDeltaMovement();
            setDeltaMovement(motion.x, motion.y + lift, motion.z);
        }
        if (DuneLoperLeap.fallForgiven(leapAge)) {
            resetFallDistance();
        }
        // This uses the age before the increment. On ticks 0 to 2 a grounded reading does not
        // close the window, since the take-off tick may still report ground contact.
        this.leapWindow = DuneLoperLeap.nextWindow(this.leapWindow, onGround(), leapAge);
        // Age the leap only while the forgiveness holds; past it the leap ends.
        this.leapAge++;
        // The age runs from 0 to 60, which covers the window of 40 plus the grace of 20. At 61
        // forgiveness lapses and the leap ends.
        if (!DuneLoperLeap.fallForgiven(this.leapAge)) {
            this.leapAge = -1;
        }
    }

    @Override
    protected void onAbilityServer(ServerLevel level, ServerPlayer rider, float strength) {
        // This is separate from leapAge, which is set in performAbilityMotion. The server keeps
        // its own forgiveness count, starting at this call.
        this.serverLeapAge = 0; // starts the server-side fall forgiveness
        visuals().playPose(VisualPose.ABILITY, DuneLoperLeap.LEAP_POSE_TICKS);
        ModSounds.DUNE_LOPER_LEAP.play(this);
        level.sendParticles(ModParticles.DUST_SWIRL.get(), getX(), getY() + 0.1, getZ(),
                6, 0.5, 0.05, 0.5, 0.02);
    }

    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel)) {
            return;
        }
        // Server-side fall forgiveness, counted from the last leap; not persisted.
        if (serverLeapAge >= 0) {
            // Fall distance is reset on every server tick from age 0 through 60. On the next tick
            // the counter returns to -1.
            if (DuneLoperLeap.fallForgiven(serverLeapAge)) {
                resetFallDistance();
                serverLeapAge++;
            } else {
                serverLeapAge = -1;
            }
        }
        // Checked every 10 ticks, so sitting or standing may take up to 9 ticks to show.
        if (tickCount % POSE_CHECK_TICKS == 0) {
            // A Loper ordered to sit holds the rest pose; once released it returns to idle.
            if (isOrderedToSit()) {
                visuals().holdPose(VisualPose.REST);
            } else if (visuals().pose() == VisualPose.REST) {
                visuals().holdPose(VisualPose.IDLE);
            }
        }
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.DUNE_LOPER_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return ModSounds.DUNE_LOPER_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.DUNE_LOPER_DEATH.get();
    }
}
