package za.co.weldedor.nerocreatures.entity.nyxara;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.registry.ModSounds;

/**
 * Drives the charge loop ({@link ShardbackRules}): wind up facing the target,
 * run along the heading taken at the end of the windup, then recover.
 */
public class ShardbackChargeGoal extends Goal {

    /** Base damage of the charge, in points. */
    private static final float CHARGE_DAMAGE = ShardbackRules.CHARGE_DAMAGE;
    /** Horizontal run speed, blocks/tick. */
    private static final double RUN_SPEED = ShardbackRules.RUN_SPEED;

    private final Shardback mob;
    /**
     * The first charge waits at least 50 canUse calls. The count drops once per canUse call, not
     * per game tick.
     */
    private int cooldown = 50;
    private int ticks;
    private int hits;
    /**
     * A zero heading means there is nothing to run along, and run() ends the charge at once.
     */
    private Vec3 direction = Vec3.ZERO;

    public ShardbackChargeGoal(Shardback mob) {
        this.mob = mob;
        // MOVE and LOOK make the melee, stroll and look goals yield while a charge runs.
        setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (cooldown > 0) {
            cooldown--;
            return false;
        }
        LivingEntity target = mob.getTarget();
        if (target == null || !target.isAlive() || !mob.onGround()) {
            return false;
        }
        // distanceTo is a 3D distance, checked against the inclusive 5–16 block band.
        return ShardbackRules.inChargeRange(mob.distanceTo(target))
                && mob.getSensing().hasLineOfSight(target);
    }

    @Override
    public boolean canContinueToUse() {
        // The goal ends only when the loop is back in ROAM, after RECOVER, or when the mob dies.
        return mob.isAlive() && mob.phase() != ShardbackRules.Phase.ROAM;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        // Phase timings count tick() calls, so it must run every game tick.
        return true;
    }

    @Override
    public void start() {
        this.ticks = 0;
        this.hits = 0;
        mob.getNavigation().stop();
        // With ready set, ROAM always goes to WINDUP.
        mob.enterPhase(ShardbackRules.next(ShardbackRules.Phase.ROAM, 0, true, false));
        mob.visuals().playPose(VisualPose.ABILITY, ShardbackRules.CHARGE_POSE_TICKS);
        ModSounds.SHARDBACK_CHARGE.play(mob);
    }

    @Override
    public void stop() {
        mob.enterPhase(ShardbackRules.Phase.ROAM);
        // Gives 100–160 ticks. For example, a roll of 0.5 gives 100 + 30 = 130.
        cooldown = ShardbackRules.cooldown(mob.getRandom().nextFloat());
        direction = Vec3.ZERO;
    }

    @Override
    public void tick() {
        // Counted before next(). For example, WINDUP ends on its 20th tick, when ticks reaches 20.
        ticks++;
        ShardbackRules.Phase phase = mob.phase();
        boolean stopped = false;
        switch (phase) {
            case WINDUP -> {
                LivingEntity target = mob.getTarget();
                if (target != null) {
                    mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
                    Vec3 d = new Vec3(target.getX() - mob.getX(), 0, target.getZ() - mob.getZ());
                    // Refreshed every windup tick, so the run uses the last windup tick's heading.
                    // With the target directly overhead, it falls back to the horizontal look
                    // vector.
                    direction = d.lengthSqr() < 1.0e-6 ? mob.getLookAngle().multiply(1, 0, 1) : d;
                }
            }
            case RUN -> stopped = run();
            case RECOVER -> mob.getNavigation().stop();
            default -> {
                // ROAM: nothing to do
            }
        }
        // ready is false here, so tick() never starts a new charge from ROAM.
        ShardbackRules.Phase next = ShardbackRules.next(phase, ticks, false, stopped);
        if (next != phase) {
            ticks = 0;
            mob.enterPhase(next);
            if (next == ShardbackRules.Phase.RUN) {
                // Normalised so RUN_SPEED is blocks per tick whatever the target distance. A
                // near-zero heading becomes ZERO, which ends the run at once.
                direction = direction.lengthSqr() < 1.0e-6 ? Vec3.ZERO : direction.normalize();
            }
        }
    }

    /**
     * One tick of the run: move along the locked heading and strike the
     * first entity in the way.
     *
     * @return {@code true} once the charge is spent (wall, hit, or no hits left)
     */
    private boolean run() {
        if (direction.lengthSqr() < 1.0e-6) {
            return true;
        }
        // Hard-locked line: snap the heading to the direction taken at the end
        // of the windup and hold it.
        float yaw = (float) (Math.atan2(direction.z, direction.x) * (180.0 / Math.PI)) - 90.0F;
        mob.setYRot(yaw);
        mob.yBodyRot = yaw;
        mob.yHeadRot = yaw;

        Vec3 motion = mob.getDeltaMovement();
        // Vertical motion is kept so gravity still acts during the run.
        mob.setDeltaMovement(direction.x * RUN_SPEED, motion.y, direction.z * RUN_SPEED);

        // A collision on the first two run ticks does not end the charge.
        if (ticks > 2 && mob.horizontalCollision) {
            return true; // ran into a wall: the charge is spent
        }
        // On a client, or once the hit is used, it ends the run only if no hit remains.
        if (!(mob.level() instanceof ServerLevel level) || !ShardbackRules.mayHit(hits)) {
            return !ShardbackRules.mayHit(hits);
        }
        LivingEntity target = mob.getTarget();
        // The box is inflated by 0.4 blocks for reach. Mobs other than the target are never
        // struck.
        List<LivingEntity> struck = level.getEntitiesOfClass(LivingEntity.class,
                mob.getBoundingBox().inflate(0.4),
                entity -> entity != mob && entity.isAlive()
                        // The target always counts; other entities only when
                        // they are non-spectator players.
                        && (entity == target || (entity instanceof Player player && !player.isSpectator())));
        if (struck.isEmpty()) {
            return false;
        }
        // Only the first entity returned is struck.
        LivingEntity hit = struck.get(0);
        // The hit counts whether or not the damage lands.
        hits++;
        if (hit.hurtServer(level, mob.damageSources().mobAttack(mob), CHARGE_DAMAGE)) {
            // Scaled by knockback resistance. For example, 0.6 resistance gives 1.2 × 0.4 = 0.48,
            // while the 0.35 lift stays unscaled.
            double kb = ShardbackRules.CHARGE_KNOCKBACK
                    * (1.0 - hit.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE));
            hit.push(direction.x * kb, 0.35, direction.z * kb);
            // Marks the new velocity to be sent to clients.
            hit.syncVelocity = true;
        }
        mob.playSound(SoundEvents.AMETHYST_BLOCK_BREAK, 1.0F, 0.8F);
        // Any strike ends the run, even when the damage was refused.
        return true;
    }
}
