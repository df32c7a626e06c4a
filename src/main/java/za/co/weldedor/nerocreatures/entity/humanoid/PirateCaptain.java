/*
 * The pirate captain builds on the space pirate. A natural spawn queues an escort count, and the
 * first server tick turns it into pirates through spawnCrew. Each server AI step advances the dash
 * and rally counters, and rallies nearby pirates when CaptainRules says a rally is due. A
 * priority-1 JetDashGoal shows a windup pose and then kicks the captain's velocity toward its
 * target. The goal and the AI step share ticksSinceDash: start resets it, the AI step increments
 * it, and canUse reads it. On death, a player killer who passes the ledger rule receives a
 * captain's ledger.
 */
package za.co.weldedor.nerocreatures.entity.humanoid;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.entity.wrecks.CaptainRules;
import za.co.weldedor.nerocreatures.entity.wrecks.WrecksLookups;
import za.co.weldedor.nerocreatures.gallery.GalleryDisplays;
import za.co.weldedor.nerocreatures.item.CaptainsLedgerItem;
import za.co.weldedor.nerocreatures.registry.ModEntities;
import za.co.weldedor.nerocreatures.registry.ModSounds;
import za.co.weldedor.nerocreatures.spawn.CreatureCensus;

/**
 * The pirate captain: a heavier {@link SpacePirate}. Jets a short dash toward its target and
 * rallies nearby crewmates, giving them its target and a brief speed/strength window. Hands the
 * captain's ledger to the player who killed it.
 */
public class PirateCaptain extends SpacePirate {

    /** Ticks since the captain last dashed. */
    private int ticksSinceDash = CaptainRules.DASH_COOLDOWN_TICKS;
    /** Ticks since the last crew rally. */
    private int ticksSinceRally = CaptainRules.RALLY_INTERVAL_TICKS;
    /** Natural-spawn escorts to spawn on the first server tick. */
    private int escortsPending;

    public PirateCaptain(EntityType<? extends PirateCaptain> type, Level level) {
        super(type, level);
        this.xpReward = 30;
    }

    /**
     * Captain overrides on top of the pirate attributes.
     */
    public static AttributeSupplier.Builder createAttributes() {
        // The captain values are added after the pirate builder's own, so they take the place of
        // the pirate values for the same attributes.
        return SpacePirate.createAttributes()
                .add(Attributes.MAX_HEALTH, 70.0)
                .add(Attributes.ATTACK_DAMAGE, 4.0)
                .add(Attributes.ARMOR, 4.0)
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.3)
                .add(Attributes.FOLLOW_RANGE, 40.0);
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // In the goal selector, priority 1 ranks ahead of any goal with a larger number that
        // shares one of the dash's MOVE, LOOK or JUMP flags.
        this.goalSelector.addGoal(1, new JetDashGoal(this));
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        EntitySpawnReason spawnReason, @Nullable SpawnGroupData groupData) {
        // The base spawn setup runs first, and its result is returned unchanged at the end.
        SpawnGroupData result = super.finalizeSpawn(level, difficulty, spawnReason, groupData);
        // Tier-2 loadout however this captain was spawned.
        this.setLoadout(PirateLoadout.roll(this.random, 2));
        // Natural spawns bring an escort wing — on the first server tick, once we've joined the level.
        if (spawnReason == EntitySpawnReason.NATURAL) {
            // Only NATURAL spawns queue escorts; any other spawn reason leaves the count at zero.
            this.escortsPending = CaptainRules.ESCORT_COUNT;
        }
        return result;
    }

    @Override
    protected void onFirstServerTick(ServerLevel level) {
        super.onFirstServerTick(level);
        // The counter is cleared after a single attempt, even if fewer escorts joined, so failed
        // placements are not retried. These escorts use tier 1 and get no target.
        if (this.escortsPending > 0) {
            spawnCrew(level, this.blockPosition(), this.escortsPending, 1, null);
            this.escortsPending = 0;
        }
    }

    /**
     * Spawns up to {@code count} pirates around {@code origin} with tier {@code crewTier} loadouts,
     * skipping positions that are not loaded, lack room, or would push the chunk or dimension over
     * its census cap. Returns how many joined.
     */
    public static int spawnCrew(ServerLevel level, BlockPos origin, int count, int crewTier,
                                @Nullable LivingEntity target) {
        RandomSource random = level.getRandom();
        int spawned = 0;
        // The count is of attempts, not successes, and the loop stops at once when the dimension
        // is full. For example, a count of 3 with one blocked position returns 2.
        for (int i = 0; i < count && CreatureCensus.dimensionHasRoom(level); i++) {
            // Each offset is between -3 and 3 on X and Z, at the origin's Y, so escorts land
            // within a 7x7 square.
            BlockPos pos = origin.offset(random.nextInt(7) - 3, 0, random.nextInt(7) - 3);
            if (!level.isLoaded(pos) || !CreatureCensus.chunkHasRoom(level, pos)) continue;
            SpacePirate escort = ModEntities.SPACE_PIRATE.get().create(level, EntitySpawnReason.REINFORCEMENT);
            // A null from create ends the whole loop instead of skipping one slot, since every
            // attempt creates the same type.
            if (escort == null) break;
            // The escort is placed at the centre of the block with a random yaw, before the
            // collision test reads its box.
            escort.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, random.nextFloat() * 360.0F, 0.0F);
            // Only spawn where there's room.
            if (!level.noCollision(escort)) {
                // The escort was never added to the level, so discarding it leaves nothing behind.
                escort.discard();
                continue;
            }
            escort.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), EntitySpawnReason.REINFORCEMENT, null);
            // The loadout is set after finalizeSpawn, so the crewTier roll comes last.
            escort.setLoadout(PirateLoadout.roll(random, crewTier));
            if (target != null) escort.setTarget(target);
            if (level.addFreshEntity(escort)) spawned++;
        }
        // The census is invalidated once after the loop, and only if someone joined.
        if (spawned > 0) CreatureCensus.invalidate(level);
        return spawned;
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        // Both counters start at their interval constants, not zero, so a new captain is not held
        // back on its first checks.
        this.ticksSinceDash++;
        this.ticksSinceRally++;

        LivingEntity target = this.getTarget();
        boolean hasTarget = target != null && target.isAlive();
        if (CaptainRules.rallyDue(hasTarget, this.ticksSinceRally)) {
            // When the far-tick check skips this step, the rally counter is not reset, so the
            // rally is tried again on the next step.
            if (!farTick().skip(this)) {
                this.ticksSinceRally = 0;
                rally(level, target);
            }
        }
    }

    /** Buffs up to six nearby crewmates: gives idle ones the captain's target, and all speed/strength. */
    private void rally(ServerLevel level, LivingEntity target) {
        AABB box = this.getBoundingBox().inflate(CaptainRules.RALLY_RADIUS);
        List<SpacePirate> crew = new ArrayList<>(CaptainRules.MAX_RALLIED);
        // The query stops at MAX_RALLIED matches. Its filter leaves out the captain itself, dead
        // pirates, other captains and gallery displays.
        level.getEntities(EntityTypeTest.forClass(SpacePirate.class), box,
                p -> p != this && p.isAlive() && !(p instanceof PirateCaptain) && !GalleryDisplays.isDisplay(p),
                crew, CaptainRules.MAX_RALLIED);
        // The pose and sound play even when no crewmate was found.
        this.visuals().playPose(VisualPose.ABILITY_2, CaptainRules.RALLY_POSE_TICKS);
        ModSounds.PIRATE_CAPTAIN_RALLY.play(this);
        // Effects are looked up by name on each rally. If one lookup is null, only that buff is
        // skipped, and the other is still applied.
        Holder<MobEffect> speed = WrecksLookups.effect("speed");
        Holder<MobEffect> strength = WrecksLookups.effect("strength");
        for (SpacePirate pirate : crew) {
            // Never override a crewmate's existing target.
            if (pirate.getTarget() == null) pirate.setTarget(target);
            if (speed != null) {
                // Amplifier 0 is the first effect level, and the captain is passed as the effect's
                // source.
                pirate.addEffect(new MobEffectInstance(speed, CaptainRules.RALLY_BUFF_TICKS, 0), this);
            }
            if (strength != null) {
                pirate.addEffect(new MobEffectInstance(strength, CaptainRules.RALLY_BUFF_TICKS, 0), this);
            }
        }
    }

    // --- Drops ----------------------------------------------------------------

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
        // Normal death loot drops first, whatever happens to the ledger afterwards.
        super.dropCustomDeathLoot(level, source, recentlyHit);
        // The ledger goes only to a living player killer in the same level.
        Entity cause = source.getEntity();
        // The later arguments check isPlayer first, so a null cause is never dereferenced.
        boolean isPlayer = cause instanceof ServerPlayer;
        if (!CaptainRules.ledgerGoesToKiller(isPlayer, isPlayer && cause.level() == level,
                isPlayer && cause.isAlive())) return;
        // This cast relies on ledgerGoesToKiller returning false whenever isPlayer is false.
        ServerPlayer killer = (ServerPlayer) cause;
        ItemStack ledger = CaptainsLedgerItem.create(level, this.blockPosition(), this.random);
        if (ledger.isEmpty()) return; // nothing to hand over
        // If add reports that the stack did not fit in the inventory, it is dropped at the
        // killer's position instead.
        if (!killer.getInventory().add(ledger)) {
            killer.spawnAtLocation(level, ledger);
        }
        // The true flag shows the message in the action bar, not in chat.
        killer.sendSystemMessage(Component.translatable("message.nerocreatures.captains_ledger.received"), true);
    }

    // --- Jet dash ------------------------------------------------------------

    /**
     * Short burst: brief windup (the {@code ABILITY} pose telegraphs it), then a velocity kick
     * toward the target. Lasts ~1s, then it walks normally again until the dash cools off.
     */
    private static final class JetDashGoal extends Goal {
        private final PirateCaptain captain;
        /**
         * Counts the game ticks since the dash started, and sets both the kick moment and the end
         * of the goal.
         */
        private int ticks;

        JetDashGoal(PirateCaptain captain) {
            this.captain = captain;
            this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK, Goal.Flag.JUMP));
        }

        @Override
        public boolean canUse() {
            LivingEntity target = this.captain.getTarget();
            // A missing or dead target rules out a dash before any distance or cooldown check.
            if (target == null || !target.isAlive()) return false;
            return CaptainRules.mayDash(this.captain.distanceTo(target),
                    this.captain.ticksSinceDash, this.captain.onGround())
                    && this.captain.getSensing().hasLineOfSight(target);
        }

        @Override
        public boolean canContinueToUse() {
            // The goal runs for exactly the pose length, or until the captain dies; losing the
            // target does not end it early.
            return this.ticks < CaptainRules.DASH_POSE_TICKS && this.captain.isAlive();
        }

        @Override
        public void start() {
            this.ticks = 0;
            // Cooldown counts from the start of the dash.
            this.captain.ticksSinceDash = 0;
            // Stopping the path makes sure navigation does not steer against the coming velocity
            // kick.
            this.captain.getNavigation().stop();
            this.captain.visuals().playPose(VisualPose.ABILITY, CaptainRules.DASH_POSE_TICKS);
            this.captain.playSound(SoundEvents.FIRE_EXTINGUISH, 0.8F, 1.6F);
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            // Without this, the goal selector ticks the goal every other game tick, and the tick
            // counts would no longer match the pose.
            return true;
        }

        @Override
        public void tick() {
            // The first tick after start makes ticks 1, so the kick lands on tick
            // DASH_TELEGRAPH_TICKS itself.
            this.ticks++;
            LivingEntity target = this.captain.getTarget();
            if (target != null) this.captain.getLookControl().setLookAt(target, 30.0F, 30.0F);
            // The kick fires once, on that exact tick. If the target is null then, there is no
            // dash, but the goal still runs until its time is up.
            if (this.ticks == CaptainRules.DASH_TELEGRAPH_TICKS && target != null
                    && this.captain.level() instanceof ServerLevel level) {
                // Only the X and Z differences are passed in, and the returned array holds the X,
                // Y and Z velocity in that order.
                double[] velocity = CaptainRules.dashVelocity(
                        target.getX() - this.captain.getX(), target.getZ() - this.captain.getZ());
                this.captain.setDeltaMovement(velocity[0], velocity[1], velocity[2]);
                ModSounds.PIRATE_CAPTAIN_DASH.play(this.captain);
                // Twelve flame particles at head height and eight cloud particles near the feet
                // mark the burst.
                level.sendParticles(ParticleTypes.FLAME, this.captain.getX(),
                        this.captain.getY() + 1.6, this.captain.getZ(), 12, 0.3, 0.2, 0.3, 0.02);
                level.sendParticles(ParticleTypes.CLOUD, this.captain.getX(),
                        this.captain.getY() + 0.2, this.captain.getZ(), 8, 0.4, 0.1, 0.4, 0.02);
            }
        }
    }

    @Override
    protected SoundEvent getAmbientSound() {
        // The ambient, hurt and death sounds all come from the mod's captain sound entries.
        return ModSounds.PIRATE_CAPTAIN_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return ModSounds.PIRATE_CAPTAIN_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.PIRATE_CAPTAIN_DEATH.get();
    }
}
