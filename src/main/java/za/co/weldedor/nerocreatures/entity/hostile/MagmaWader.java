/*
 * A hostile creature that walks on lava, fights in melee and throws delayed slag lobs. launchLob
 * queues a Lob whose flight time is fixed at launch. Each server AI step, customServerAiStep ages
 * every lob, draws trail particles along its arc, and calls land once the lob's time is up. land
 * damages and ignites entities near the impact point and then calls placeCrust. placeCrust places
 * temporary crust only where the classification, the griefing permission and the live-crust budget
 * all allow it. A separate countdown rechecks the wading pose every few ticks.
 */
package za.co.weldedor.nerocreatures.entity.hostile;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import za.co.weldedor.nerocreatures.block.EphemeralCrustBlock;
import za.co.weldedor.nerocreatures.config.NeroCreaturesConfig;
import za.co.weldedor.nerocreatures.entity.ai.SlagLobGoal;
import za.co.weldedor.nerocreatures.entity.ai.SlagLobRules;
import za.co.weldedor.nerocreatures.entity.base.CreatureTier;
import za.co.weldedor.nerocreatures.entity.base.NeroCreatureEntity;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.registry.ModParticles;
import za.co.weldedor.nerocreatures.registry.ModSounds;
import za.co.weldedor.nerocreatures.world.CreatureGriefing;

/**
 * Magma Wader: lava-walking creature that throws slag lobs along a simulated
 * arc. A landing lob damages and ignites nearby entities and may leave
 * temporary, self-restoring slag crust.
 *
 * Every world change is authorized through CreatureGriefing using the
 * creature's own griefing flag, and live crust cells are budgeted per creature.
 */
public class MagmaWader extends NeroCreatureEntity implements Enemy {

    /** Random horizontal scatter applied to a lob's landing point. */
    private static final double LANDING_SPREAD = 0.6;
    /** Interval (ticks) between wading-stance checks. */
    private static final int STANCE_CHECK_TICKS = 5;
    /** Interval (ticks) between trail particles of a lob in flight. */
    private static final int TRAIL_EVERY_TICKS = 2;

    /** A single in-flight slag lob; distance and flight time are precomputed. */
    private static final class Lob {
        /**
         * Both ends are fixed at launch, so a target that moves after the throw does not redirect
         * the lob.
         */
        final Vec3 from;
        final Vec3 to;
        final double distance;
        /**
         * The lob lands on the step where age reaches this value.
         */
        final int flightTicks;
        /**
         * Raised by one on each server AI step in customServerAiStep.
         */
        int age;

        Lob(Vec3 from, Vec3 to) {
            this.from = from;
            this.to = to;
            this.distance = from.distanceTo(to);
            this.flightTicks = SlagLobRules.flightTicks(distance);
        }
    }

    /**
     * The four horizontal neighbours. placeCrust reads them from a random starting index, so which
     * neighbours fill the per-lob cap changes from lob to lob.
     */
    private static final Direction[] SIDES = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};

    /** Lobs currently in flight. */
    private final List<Lob> lobs = new ArrayList<>(SlagLobRules.MAX_IN_FLIGHT);
    /** Expiry game times of this creature's live crust cells (oldest first). */
    private final Deque<Long> crustExpiry = new ArrayDeque<>(SlagLobRules.MAX_LIVE_CRUST);
    /**
     * Starts at 0, so the first pre-decrement gives -1 and the stance is checked on the very first
     * AI step.
     */
    private int stanceCooldown;

    public MagmaWader(EntityType<? extends MagmaWader> t, Level level) {
        super(t, level, CreatureTier.COMMON);
        // Lava and fire carry no pathfinding penalty for this creature.
        setPathfindingMalus(PathType.LAVA, 0.0F);
        // Removing these penalties lets the pathfinder route through fire and lava as freely as
        // through open ground.
        setPathfindingMalus(PathType.FIRE_IN_NEIGHBOR, 0.0F);
        setPathfindingMalus(PathType.FIRE, 0.0F);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // The tier's base attributes come first. The values added here then override or extend
        // them for this creature.
        return NeroCreatureEntity.createCreatureAttributes(CreatureTier.COMMON)
                .add(Attributes.MAX_HEALTH, 30)
                .add(Attributes.MOVEMENT_SPEED, 0.22)          // slow predator
                .add(Attributes.ATTACK_DAMAGE, 5)
                .add(Attributes.FOLLOW_RANGE, 24)
                .add(Attributes.ARMOR, 2)
                .add(Attributes.STEP_HEIGHT, 1.0);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        // Lower numbers win, so the lob goal at 2 is considered ahead of melee at 3.
        goalSelector.addGoal(2, new SlagLobGoal(this));
        goalSelector.addGoal(3, new MeleeAttackGoal(this, 1.0, false));
        goalSelector.addGoal(7, new RandomStrollGoal(this, 0.8));
        goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 10f));
        goalSelector.addGoal(8, new RandomLookAroundGoal(this));

        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // The true flag makes target selection require line of sight.
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /** Lava-adapted: stands on lava. */
    @Override
    public boolean canStandOnFluid(FluidState fluid) {
        // Only lava counts, so the creature sinks in water as usual.
        return fluid.is(FluidTags.LAVA);
    }

    public int lobsInFlight() {
        return lobs.size();
    }

    /** Launches a slag lob toward the target's position, if another lob is allowed. */
    public void launchLob(LivingEntity target) {
        // Client-side copies never queue lobs. mayLaunch is given the current count, which caps
        // how many lobs can be in flight at once.
        if (!(level() instanceof ServerLevel) || !SlagLobRules.mayLaunch(lobs.size())) {
            return;
        }
        Vec3 from = getEyePosition();
        // Each horizontal offset lies in [-0.3, 0.3). For example, a roll of 0.9 gives (0.9 - 0.5)
        // * 0.6 = +0.24 blocks. The height is not scattered.
        Vec3 to = target.position().add((random.nextDouble() - 0.5) * LANDING_SPREAD,
                0.0, (random.nextDouble() - 0.5) * LANDING_SPREAD);
        lobs.add(new Lob(from, to));
        playSound(SoundEvents.FIRECHARGE_USE, 1.0F, 0.6F);
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        // The base AI step runs first, before the stance check and the lob updates.
        super.customServerAiStep(level);
        updateWadingStance(level);
        if (lobs.isEmpty()) {
            return;
        }
        // An explicit iterator is needed so landed lobs can be removed during the loop without a
        // concurrent modification error.
        Iterator<Lob> it = lobs.iterator();
        while (it.hasNext()) {
            Lob lob = it.next();
            lob.age++;
            if (lob.age >= lob.flightTicks) {
                // The lob is removed before landing, so its trail is not drawn on the landing
                // step.
                it.remove();
                land(level, lob.to);
                continue;
            }
            // Particles appear only on even ages. With flightTicks 10, ages 2, 4, 6 and 8 draw
            // trail particles and age 10 lands.
            if (lob.age % TRAIL_EVERY_TICKS == 0) {
                // t is the fraction of flight done. At age 4 of 10, t = 0.4: the point lies 40%
                // along the straight line and is lifted by arcHeight for that distance and
                // fraction.
                double t = (double) lob.age / lob.flightTicks;
                Vec3 p = lob.from.lerp(lob.to, t).add(0.0, SlagLobRules.arcHeight(lob.distance, t), 0.0);
                level.sendParticles(ModParticles.SLAG_EMBER.get(), p.x, p.y, p.z, 1, 0, 0, 0, 0);
                level.sendParticles(ParticleTypes.LARGE_SMOKE, p.x, p.y, p.z, 1, 0.05, 0.05, 0.05, 0);
            }
        }
    }

    /**
     * Wading stance: REST pose while in lava, IDLE once it clears. Ability
     * poses are left untouched.
     */
    private void updateWadingStance(ServerLevel level) {
        // The pre-decrement means the check runs once every STANCE_CHECK_TICKS steps.
        if (--stanceCooldown > 0) {
            return;
        }
        stanceCooldown = STANCE_CHECK_TICKS;
        VisualPose current = visuals().pose();
        if (current == VisualPose.ABILITY || current == VisualPose.ABILITY_2) {
            return; // ability animation finishes untouched
        }
        BlockPos feet = blockPosition();
        // Both the feet cell and the cell below are checked. A wader standing on a lava surface
        // may have air in its feet cell, and it still counts as wading.
        boolean inLava = level.getFluidState(feet).is(FluidTags.LAVA)
                || level.getFluidState(feet.below()).is(FluidTags.LAVA);
        // holdPose is called only when the pose actually has to change, so the current pose is not
        // reset every check.
        if (inLava && current != VisualPose.REST) {
            visuals().holdPose(VisualPose.REST);
        } else if (!inLava && current == VisualPose.REST) {
            visuals().holdPose(VisualPose.IDLE);
        }
    }

    private void land(ServerLevel level, Vec3 at) {
        level.sendParticles(ModParticles.SLAG_EMBER.get(), at.x, at.y + 0.2, at.z, 6, 0.4, 0.2, 0.4, 0.0);
        ModSounds.MAGMA_WADER_SLAG_LAND.play(level, at.x, at.y, at.z, getSoundSource());

        // A zero-size box grown by the radius on every side, so the splash area is a cube, not a
        // sphere.
        AABB zone = new AABB(at, at).inflate(SlagLobRules.SPLASH_RADIUS);
        DamageSource source = damageSources().mobAttack(this);
        for (LivingEntity victim : level.getEntitiesOfClass(LivingEntity.class, zone,
                e -> e.isAlive() && e != this && !(e instanceof MagmaWader))) {
            // Fire is applied only when hurtServer reports that the damage went through, so
            // invulnerable or blocked victims are not ignited.
            if (victim.hurtServer(level, source, SlagLobRules.SPLASH_DAMAGE)) {
                victim.igniteForSeconds(SlagLobRules.IGNITE_SECONDS);
            }
        }
        placeCrust(level, at);
    }

    /**
     * Places up to three cells of ephemeral slag crust around the impact
     * cell: on open ground, or replacing a lava source below. Every cell is
     * permission-checked, self-restoring and gated by this creature's
     * griefing flag and its own live-crust budget.
     */
    private void placeCrust(ServerLevel level, Vec3 at) {
        EphemeralCrustBlock crust = EphemeralCrustBlock.registered();
        // Without a registered crust block, the lob still does damage but leaves no crust.
        if (crust == null) {
            return;
        }
        long now = level.getGameTime();
        // Entries are dropped from the front while their expiry time has passed. The loop stops at
        // the first entry that is still live.
        while (!crustExpiry.isEmpty() && crustExpiry.peekFirst() <= now) {
            crustExpiry.pollFirst();
        }
        // Returns early when the budget is already spent, before any blocks are read.
        if (SlagLobRules.crustBudget(true, crustExpiry.size()) <= 0) {
            return;
        }

        BlockPos center = impactCell(level, BlockPos.containing(at));
        List<BlockPos> columns = new ArrayList<>(5);
        // The impact cell comes first, so it is tried before any neighbour.
        columns.add(center);
        int rotate = random.nextInt(SIDES.length);
        for (int i = 0; i < SIDES.length; i++) {
            columns.add(center.relative(SIDES[(i + rotate) % SIDES.length]));
        }

        int placed = 0;
        for (BlockPos pos : columns) {
            // Stops once this lob has placed its cap. Later columns are skipped.
            if (placed >= SlagLobRules.MAX_CRUST_PER_LOB) {
                break;
            }
            BlockPos below = pos.below();
            BlockState belowState = level.getBlockState(below);
            FluidState belowFluid = belowState.getFluidState();
            // Only a lava source block counts. Flowing lava is treated as no lava.
            boolean lavaBelow = belowState.is(Blocks.LAVA) && belowFluid.isSource()
                    && belowFluid.is(FluidTags.LAVA);

            // Arguments in order: whether lava lies below, whether something living is in that
            // lava cell, whether the column cell is air, whether the floor has a sturdy top, and
            // whether something living is in the column cell.
            SlagLobRules.Target target = SlagLobRules.classify(
                    lavaBelow,
                    lavaBelow && occupied(level, below),
                    level.getBlockState(pos).isAir(),
                    belowState.isFaceSturdy(level, below, Direction.UP),
                    !lavaBelow && occupied(level, pos));
            if (target == SlagLobRules.Target.NONE) {
                continue;
            }
            boolean onLava = target == SlagLobRules.Target.LAVA;
            // Covering lava puts the crust into the lava cell itself. Ground placement fills the
            // air cell above the floor.
            BlockPos crustPos = onLava ? below : pos;
            // The restore kind matches what the crust replaces, so each cell reverts to lava or to
            // air.
            BlockState state = crust.stateFor(EphemeralCrustBlock.Variant.SLAG,
                    onLava ? EphemeralCrustBlock.Restore.LAVA : EphemeralCrustBlock.Restore.AIR);

            // Permission before ANY change; covering lava counts as a
            // replacement, placing on ground as a plain placement.
            boolean allowed = CreatureGriefing.mayAlter(level, this, crustPos,
                    NeroCreaturesConfig.MAGMA_WADER_SLAG,
                    onLava ? CreatureGriefing.Change.REPLACE : CreatureGriefing.Change.PLACE, state);
            // Checked again for each cell, because every placement adds to crustExpiry. A denied
            // permission also yields no budget.
            if (SlagLobRules.crustBudget(allowed, crustExpiry.size()) <= 0) {
                continue; // denied or at budget
            }

            // The decay length is drawn per cell, so neighbouring crust cells expire at different
            // times.
            int decay = SlagLobRules.decayTicks(random.nextDouble());
            if (crust.place(level, crustPos, state, decay)) {
                // Only cells the block reports as placed count toward the budget and the per-lob
                // cap.
                crustExpiry.addLast(now + decay);
                placed++;
            }
        }
    }

    /** Climbs out of solid blocks (up to two cells), then sinks through air
     * (up to three cells) toward the surface below. */
    private static BlockPos impactCell(ServerLevel level, BlockPos start) {
        BlockPos pos = start;
        // Rises at most two cells while the current cell is not air. An impact inside a thick wall
        // can therefore still end in a solid cell.
        for (int climb = 0; climb < 2 && !level.getBlockState(pos).isAir(); climb++) {
            pos = pos.above();
        }
        int dip = 0;
        // Then lowers at most three cells while the cell below is air. For example, an impact four
        // cells above the ground stops one cell above it.
        while (dip < 3 && level.getBlockState(pos.below()).isAir()) {
            pos = pos.below();
            dip++;
        }
        return pos;
    }

    private static boolean occupied(ServerLevel level, BlockPos pos) {
        // Any living entity touching the cell's unit box counts, including items and players.
        return !level.getEntitiesOfClass(Entity.class, new AABB(pos), Entity::isAlive).isEmpty();
    }

    @Override
    public void remove(Entity.RemovalReason reason) {
        // Clearing the lobs keeps queued lobs from landing after the creature is gone.
        lobs.clear(); // in-flight lobs are dropped
        super.remove(reason);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.MAGMA_WADER_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return ModSounds.MAGMA_WADER_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.MAGMA_WADER_DEATH.get();
    }
}
