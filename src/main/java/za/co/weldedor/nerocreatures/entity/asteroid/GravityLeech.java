/*
 * Flying asteroid creature that hunts players, winds up, then latches on through a tether goal
 * whose effect is a GravityTether, and bites only while not latched. The tether field is the
 * shared state: isLatched reads it, and HoverStrikeGoal uses isLatched to pick its hover distance
 * and to hold back bites. Damage, death and removal are routed into the tether so a latch can
 * break or be released. GravityTether calls back onLatched and onReleased to switch the visual
 * pose. Every leech's server AI step also drives the global gravity-lease sweep.
 */
package za.co.weldedor.nerocreatures.entity.asteroid;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomFlyingGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import za.co.weldedor.nerocreatures.entity.ai.shared.TetherGoal;
import za.co.weldedor.nerocreatures.entity.ai.shared.TetherState;
import za.co.weldedor.nerocreatures.entity.base.CreatureTier;
import za.co.weldedor.nerocreatures.entity.base.NeroCreatureEntity;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.registry.ModParticles;
import za.co.weldedor.nerocreatures.registry.ModSounds;

/**
 * Gravity Leech — common asteroid fauna. Small flying leech that latches onto its target
 * to warp its gravity. Latching uses the shared {@link TetherGoal}; the gravity effect is
 * supplied by {@link GravityTether}.
 */
public class GravityLeech extends NeroCreatureEntity implements Enemy {

    /**
     * At 20 ticks a second this is one bite every 1.5 seconds at most.
     */
    private static final int BITE_COOLDOWN_TICKS = 30;
    /**
     * Squared distance, so the bite reach is about 1.61 blocks.
     */
    private static final double BITE_REACH_SQR = 2.6;

    /**
     * Assigned only in registerGoals; callers null-check it because it is empty until then.
     */
    private TetherGoal tether;

    public GravityLeech(EntityType<? extends GravityLeech> type, Level level) {
        super(type, level, CreatureTier.COMMON);
        // Turn speed 20. The true flag makes the leech hover in place rather than sink when it has
        // no wanted position.
        this.moveControl = new FlyingMoveControl(this, 20, true);
        // The leech floats; the SAFE_FALL_DISTANCE attribute covers the fall damage this would
        // otherwise risk.
        this.setNoGravity(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return NeroCreatureEntity.createCreatureAttributes(CreatureTier.COMMON)
                .add(Attributes.MAX_HEALTH, 16.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.FLYING_SPEED, 0.5)
                .add(Attributes.ATTACK_DAMAGE, 2.0)
                .add(Attributes.FOLLOW_RANGE, 24.0)
                // No gravity means a drifting leech would otherwise read fall damage; cap it out.
                .add(Attributes.SAFE_FALL_DISTANCE, 256.0);
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        FlyingPathNavigation navigation = new FlyingPathNavigation(this, level);
        navigation.setCanOpenDoors(false);
        return navigation;
    }

    @Override
    protected boolean omnidirectionalAirMover() {
        return true;
    }

    @Override
    protected void registerGoals() {
        // Latching outranks stalking.
        tether = new WindupTetherGoal(this,
                new TetherState(GravityTetherRules.BREAK_DISTANCE, GravityTetherRules.BREAK_DAMAGE,
                        GravityTetherRules.MAX_HOLD_TICKS, GravityTetherRules.COOLDOWN_TICKS),
                GravityTetherRules.LATCH_RANGE, GravityTetherRules.PULSE_TICKS, new GravityTether());
        goalSelector.addGoal(1, tether);
        // Hovering needs a live target, so it runs only after a target goal has set one.
        goalSelector.addGoal(2, new HoverStrikeGoal(this));
        goalSelector.addGoal(7, new WaterAvoidingRandomFlyingGoal(this, 0.8));
        goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 10.0F));
        // Retaliation outranks the nearest-player search; true means the player must be in line of
        // sight.
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /** Whether the tether currently holds a target. */
    public boolean isLatched() {
        // False before goals are registered.
        return tether != null && tether.state().isLatched();
    }

    /** Latch made: hold the ability pose and show a gravity ripple at the target. */
    void onLatched() {
        visuals().holdPose(VisualPose.ABILITY);
        // Particles are sent server-side only, and only while a target is set.
        if (level() instanceof ServerLevel level && getTarget() != null) {
            LivingEntity target = getTarget();
            level.sendParticles(ModParticles.GRAVITY_RIPPLE.get(),
                    target.getX(), target.getY() + 0.1, target.getZ(), 1, 0.0, 0.0, 0.0, 0.0);
        }
    }

    void onReleased() {
        // Only reverts the ability pose, so a different pose set in the meantime is left alone.
        if (visuals().pose() == VisualPose.ABILITY) {
            visuals().holdPose(VisualPose.IDLE);
        }
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        if (level.getServer() != null) {
            // Every leech calls this, but the sweep schedule is static, so many leeches still
            // sweep once per interval.
            GravityTether.sweepIfDue(level.getServer());
        }
    }

    /**
     * Tether goal with a wind-up: the ability pose is held until the wind-up is done,
     * and only then does the latch start.
     */
    private final class WindupTetherGoal extends TetherGoal {

        /**
         * Long.MIN_VALUE marks "no wind-up in progress".
         */
        private long windupStart = Long.MIN_VALUE;

        WindupTetherGoal(GravityLeech leech, TetherState state, double latchRange,
                int pulseInterval, TetherEffect effect) {
            super(leech, state, latchRange, pulseInterval, effect);
        }

        @Override
        public boolean canUse() {
            GravityLeech leech = GravityLeech.this;
            if (!super.canUse()) {
                // If the base conditions fail mid-wind-up, the wind-up is cancelled and the
                // ability pose is dropped.
                if (windupStart != Long.MIN_VALUE) {
                    windupStart = Long.MIN_VALUE;
                    leech.onReleased();
                }
                return false;
            }
            long now = leech.level().getGameTime();
            // The first passing check starts the wind-up and still returns false. A game time
            // earlier than the recorded start also restarts it.
            if (windupStart == Long.MIN_VALUE || now < windupStart) {
                windupStart = now;
                leech.visuals().holdPose(VisualPose.ABILITY);
                return false;
            }
            // Resetting on success means the next latch attempt winds up again from scratch.
            if (GravityTetherRules.windupDone(now - windupStart)) {
                windupStart = Long.MIN_VALUE;
                return true;
            }
            return false;
        }
    }

    /** Hovers near the target, backing off while latched; bites only while unlatched. */
    private static final class HoverStrikeGoal extends Goal {

        private final GravityLeech leech;
        private int biteCooldown;

        HoverStrikeGoal(GravityLeech leech) {
            this.leech = leech;
            // Only MOVE is claimed, so higher-numbered movement goals such as random flying give
            // way while a target exists.
            this.setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            LivingEntity target = leech.getTarget();
            return target != null && target.isAlive();
        }

        @Override
        public void stop() {
            leech.getNavigation().stop();
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            // Ticked every tick so the cooldown counts in real ticks.
            return true;
        }

        @Override
        public void tick() {
            LivingEntity target = leech.getTarget();
            if (target == null || !(leech.level() instanceof ServerLevel level)) {
                return;
            }
            // The cooldown only counts down while this goal is running.
            if (biteCooldown > 0) {
                biteCooldown--;
            }
            // Keep a set distance from the aim point along the current approach line, further while latched.
            Vec3 aim = target.position().add(0.0, target.getBbHeight() * 0.6, 0.0);
            Vec3 offset = leech.position().subtract(aim);
            double keep = leech.isLatched() ? 3.5 : 0.8;
            Vec3 dir = offset.lengthSqr() < 1.0E-4 ? new Vec3(0.0, 1.0, 0.0) : offset.normalize();
            Vec3 wanted = aim.add(dir.scale(keep));
            leech.getMoveControl().setWantedPosition(wanted.x, wanted.y, wanted.z, 1.1);
            leech.getLookControl().setLookAt(target, 30.0F, 30.0F);

            // A bite needs three things: no latch, an expired cooldown, and squared distance
            // within 2.6.
            if (!leech.isLatched() && biteCooldown <= 0
                    && leech.distanceToSqr(target) <= BITE_REACH_SQR) {
                biteCooldown = BITE_COOLDOWN_TICKS;
                leech.doHurtTarget(level, target);
            }
        }
    }

    // --- Damage, death and removal feed back into the tether ---

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        boolean hurt = super.hurtServer(level, source, amount);
        // Feeds the tether only when damage was actually taken, passing the damage amount.
        if (hurt && tether != null) {
            tether.onTethererHurt(amount);
        }
        return hurt;
    }

    @Override
    public void die(DamageSource source) {
        if (tether != null && level() instanceof ServerLevel level) {
            // Released before super.die so the effect's release runs while the leech still exists.
            // GravityTether skips the detach sound because the leech is no longer alive.
            tether.releaseNow(level);
        }
        super.die(source);
    }

    @Override
    public void remove(Entity.RemovalReason reason) {
        if (tether != null && level() instanceof ServerLevel level) {
            // Removal covers exits that skip die, so the target's gravity modifier is still
            // cleared.
            tether.releaseNow(level);
        }
        super.remove(reason);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.GRAVITY_LEECH_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return ModSounds.GRAVITY_LEECH_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.GRAVITY_LEECH_DEATH.get();
    }

    @Override
    public float getVoicePitch() {
        // Deeper voice than the base pitch.
        return super.getVoicePitch() * 0.7F;
    }
}
