/*
 * Defines a lesser mechanical creature with low gravity, a short-range leap and a burst on death.
 * Its goal list ranks the leap above melee. Within 2 to 4 blocks of its target, a grounded drone
 * may stop, hold a 10-tick wind-up in the ABILITY pose, then launch. On death, on the server only,
 * it throws sparks, fizzes and shoves up to six nearby living entities outward. It also swaps the
 * family's hurt and death sounds for its own.
 */
package za.co.weldedor.nerocreatures.entity.mechanical;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import za.co.weldedor.nerocreatures.entity.base.CreatureTier;
import za.co.weldedor.nerocreatures.entity.base.NeroCreatureEntity;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.registry.LegacyCreatureAttributes;
import za.co.weldedor.nerocreatures.registry.ModParticles;
import za.co.weldedor.nerocreatures.registry.ModSounds;

/**
 * Rogue Drone — a lesser mechanical that glides under low gravity, telegraphs
 * its leaps with the {@code ABILITY} pose and sparks when it dies.
 */
public class RogueDrone extends AbstractAndroid {

    /**
     * Upward speed set at launch; the horizontal part is computed separately in the leap's tick.
     */
    private static final float LEAP_STRENGTH = 0.4F;
    /**
     * Length of the ABILITY pose clip, longer than the 10-tick telegraph so the pose is still
     * showing at launch.
     */
    private static final int LEAP_CLIP_TICKS = 16;
    /** Wind-up before launch. */
    private static final int LEAP_TELEGRAPH_TICKS = 10;

    /** Static-burst on death: a soft repel ring of this radius... */
    private static final double BURST_RADIUS = 2.5;
    /** ...pushing with this horizontal strength... */
    private static final double BURST_PUSH = 0.4;
    /** ...to at most this many living neighbours. */
    private static final int BURST_MAX_PUSHED = 6;

    /** Lowered gravity for the glide. */
    private static final double GLIDE_GRAVITY = 0.035;
    /** Raised safe fall distance for the glide. */
    private static final double GLIDE_SAFE_FALL = 12.0;

    public RogueDrone(EntityType<? extends RogueDrone> type, Level level) {
        super(type, level, CreatureTier.LESSER);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return NeroCreatureEntity.createCreatureAttributes(CreatureTier.LESSER)
                .add(Attributes.MAX_HEALTH, 14.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.32D)
                .add(Attributes.ATTACK_DAMAGE, 3.0D)
                .add(Attributes.FOLLOW_RANGE, 24.0D)
                // The glide: lighter gravity means "hovers then settles".
                .add(LegacyCreatureAttributes.gravity(), GLIDE_GRAVITY)
                // And gentler landings after long falls.
                .add(Attributes.SAFE_FALL_DISTANCE, GLIDE_SAFE_FALL);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // Priority 2 outranks the melee goal at 3, and the leap claims MOVE, so while it runs the
        // melee chase cannot steer the drone.
        this.goalSelector.addGoal(2, new TelegraphedLeapGoal(this));
        this.goalSelector.addGoal(3, new MeleeAttackGoal(this, 1.20D, true));
        this.goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        // setAlertOthers lets a hurt drone also turn nearby mobs of its kind on the attacker.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this).setAlertOthers());
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.ROGUE_DRONE_AMBIENT.get();
    }

    /**
     * On death the drone shorts out: sparks, a fizz, and every living thing
     * near it is pushed radially away.
     */
    @Override
    public void die(DamageSource source) {
        super.die(source);
        // super.die runs first. The burst then happens only when the level is a ServerLevel, so a
        // client-side copy never pushes or spawns particles itself.
        if (this.level() instanceof ServerLevel server) {
            shortOut(server);
        }
    }

    private void shortOut(ServerLevel server) {
        // Twenty sparks at mid-height, spread 0.3 on each axis with speed 0.2; the fizz plays at
        // volume 0.6 and a raised pitch of 1.6.
        server.sendParticles(ModParticles.STATIC_SPARK.get(),
                getX(), getY() + getBbHeight() * 0.5, getZ(),
                20, 0.3D, 0.3D, 0.3D, 0.2D);
        playSound(SoundEvents.FIRE_EXTINGUISH, 0.6F, 1.6F);

        // The search area is the drone's bounding box grown by BURST_RADIUS on every side, so it
        // is a box, not a sphere. It leaves out the drone itself and anything already dead.
        List<LivingEntity> nearby = server.getEntitiesOfClass(LivingEntity.class,
                getBoundingBox().inflate(BURST_RADIUS),
                e -> e != this && e.isAlive());
        int pushed = 0;
        for (LivingEntity other : nearby) {
            // The counter rises before the check, even for entities later skipped, so only the
            // first six entries returned are considered and fewer than six may actually move.
            if (pushed++ >= BURST_MAX_PUSHED) break;
            Vec3 away = new Vec3(other.getX() - getX(), 0.0D, other.getZ() - getZ());
            // A neighbour within 0.01 blocks horizontally, such as one straight above, has no
            // usable direction and is skipped rather than normalised.
            if (away.lengthSqr() < 1.0E-4D) continue;
            // Example: a neighbour at dx 3, dz 4 has length 5, normalises to (0.6, 0.8) and is
            // pushed by (0.24, 0.15, 0.32).
            away = away.normalize().scale(BURST_PUSH);
            other.push(away.x, 0.15D, away.z);
            other.syncVelocity = true;
        }
    }

    /**
     * The leap: crouch with the {@code ABILITY} pose, hold for the telegraph
     * window while looking at the target, then launch along the target
     * bearing. Only used between 2 and 4 blocks from the target.
     */
    private static final class TelegraphedLeapGoal extends Goal {

        private final RogueDrone drone;
        /**
         * Ticks since start: start resets it, tick counts it up and canContinueToUse reads it.
         */
        private int ticks;

        TelegraphedLeapGoal(RogueDrone drone) {
            this.drone = drone;
            // Claiming MOVE and JUMP keeps lower-priority movement goals idle through the wind-up
            // and the flight.
            this.setFlags(EnumSet.of(Flag.JUMP, Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            // isVehicle is true while something rides the drone, so a carrying drone never leaps;
            // the leap also needs the drone on the ground.
            if (drone.isVehicle() || !drone.onGround()) return false;
            LivingEntity target = drone.getTarget();
            if (target == null || !target.isAlive()) return false;
            double distanceSqr = drone.distanceToSqr(target);
            // Squared distances 4 to 16 mean 2 to 4 blocks. reducedTickDelay(5) is 3, so each
            // in-range check starts the leap with chance 1 in 3.
            return distanceSqr >= 4.0D && distanceSqr <= 16.0D
                    && drone.getRandom().nextInt(reducedTickDelay(5)) == 0;
        }

        @Override
        public boolean canContinueToUse() {
            // The goal holds through tick 10 regardless, then stays active only while airborne. It
            // therefore ends at the first grounded check after the telegraph, including when no
            // launch happened.
            return ticks <= LEAP_TELEGRAPH_TICKS || !drone.onGround();
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            // Updating every tick makes the ten-tick count real game ticks rather than the
            // selector's slower default rate.
            return true;
        }

        @Override
        public void start() {
            ticks = 0;
            // Stopping the path keeps the drone in place while it coils.
            drone.getNavigation().stop();
            // Wind-up pose.
            drone.visuals().playPose(VisualPose.ABILITY, LEAP_CLIP_TICKS);
            ModSounds.ROGUE_DRONE_LEAP.play(drone);
        }

        @Override
        public void tick() {
            LivingEntity target = drone.getTarget();
            ticks++;
            // Ticks 1 to 9 only aim the gaze. Tick 10 is the single launch tick, and later ticks
            // do nothing while the drone flies.
            if (ticks < LEAP_TELEGRAPH_TICKS) {
                // Telegraph: hold the coil and keep the gaze locked.
                if (target != null) {
                    drone.getLookControl().setLookAt(target, 30.0F, 30.0F);
                }
                return;
            }
            // There is no launch if the target is gone or the drone left the ground during the
            // wind-up.
            if (ticks == LEAP_TELEGRAPH_TICKS && target != null && drone.onGround()) {
                Vec3 motion = drone.getDeltaMovement();
                Vec3 toward = new Vec3(target.getX() - drone.getX(), 0.0D,
                        target.getZ() - drone.getZ());
                // Example: a target 3 blocks along +x with current motion (0.1, 0, 0) gives (0.4,
                // 0, 0) plus (0.02, 0, 0), a velocity of (0.42, 0.4, 0). For a target almost
                // straight above, the zero vector is kept without the motion, so the drone leaps
                // straight up.
                if (toward.lengthSqr() > 1.0E-7D) {
                    toward = toward.normalize().scale(0.4D)
                            .add(motion.scale(0.2D));
                }
                // Only x and z of toward are used; the vertical speed is always LEAP_STRENGTH.
                drone.setDeltaMovement(toward.x, LEAP_STRENGTH, toward.z);
            }
        }
    }

    /**
     * These two overrides replace the shared mechanical sounds from AbstractAndroid with
     * drone-specific ones.
     */
    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return ModSounds.ROGUE_DRONE_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.ROGUE_DRONE_DEATH.get();
    }
}
