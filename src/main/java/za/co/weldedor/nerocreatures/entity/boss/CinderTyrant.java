/*
 * Runs the APEX boss. createController hands a BossController three phases, and the goal lists of
 * those phases supply the slam and volley goals. customServerAiStep feeds the controller's phase
 * number into a PhaseClock on each server tick. Both attack goals refuse to start while that clock
 * reports the busy window after a phase change. Both send their damage through strike, which caps
 * victims and adds the slam's lift or the ember's fire. Cooldowns pass through
 * BossController.scaleCooldown, and damage passes through the config's boss difficulty multiplier.
 */
package za.co.weldedor.nerocreatures.entity.boss;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.boss.BossController;
import za.co.weldedor.nerocreatures.boss.BossPhase;
import za.co.weldedor.nerocreatures.boss.BossSummons;
import za.co.weldedor.nerocreatures.config.NeroCreaturesConfig;
import za.co.weldedor.nerocreatures.entity.base.CreatureTier;
import za.co.weldedor.nerocreatures.entity.base.NeroCreatureEntity;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.registry.ModEntities;
import za.co.weldedor.nerocreatures.registry.ModParticles;
import za.co.weldedor.nerocreatures.registry.ModSounds;
import za.co.weldedor.nerocreatures.sound.CreatureSound;

/**
 * Cinder Tyrant — the Cindara boss, a furnace-bellied brute. Every phase it slams the ground
 * around it (the slam pose timed by {@link BossArtTiming}); from Volley it also rains slag on the
 * arena's players, and in Desperation both come faster and the slam reaches further.
 */
public class CinderTyrant extends NeroBossEntity {

    /**
     * Players within this distance of the controller's anchor are the ones the volley marks. The
     * same radius is handed to the controller.
     */
    private static final double ARENA_RADIUS = 24.0;
    /** Most entities one slam or one ember strike hurts. */
    private static final int MAX_VICTIMS = 8;
    /** Ticks from the volley's lock-on to the embers landing. */
    private static final int VOLLEY_TELEGRAPH = 20;
    /** Radius of one ember's splash. */
    private static final double EMBER_RADIUS = 1.5;

    /**
     * Shared by both attack goals and ticked only from customServerAiStep, so the busy window
     * follows the phase the controller reports.
     */
    private final PhaseClock clock = new PhaseClock();

    public CinderTyrant(EntityType<? extends CinderTyrant> type, Level level) {
        super(type, level, CreatureTier.APEX);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from APEX base values, then replaces them. Knockback resistance of 1.0 means hits
        // do not shove it.
        return NeroCreatureEntity.createCreatureAttributes(CreatureTier.APEX)
                .add(Attributes.MAX_HEALTH, 360.0)
                .add(Attributes.MOVEMENT_SPEED, 0.22)
                .add(Attributes.ATTACK_DAMAGE, 12.0)
                .add(Attributes.ARMOR, 12.0)
                .add(Attributes.ARMOR_TOUGHNESS, 4.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.FOLLOW_RANGE, 40.0);
    }

    public static Identifier bossId() {
        return Identifier.fromNamespaceAndPath("nerocreatures", "cinder_tyrant");
    }

    public static void registerSummon() {
        // The factory only creates the entity and does not use pos. Placing it is left to
        // BossSummons.summon.
        BossSummons.register(bossId(), (level, pos) -> ModEntities.CINDER_TYRANT.get().create(level, EntitySpawnReason.EVENT));
    }

    public static Optional<NeroBossEntity> summon(ServerLevel level, BlockPos pos, @Nullable UUID initiator) {
        // Registering first ensures the summon factory exists before the lookup.
        registerSummon();
        return BossSummons.summon(level, pos, bossId(), initiator);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // With the true flag, the melee goal keeps chasing the target even when it is out of
        // sight.
        this.goalSelector.addGoal(3, new MeleeAttackGoal(this, 1.0, true));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 20.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected BossController createController() {
        return new BossController(this, this, bossId(),
                Component.translatable("entity.nerocreatures.cinder_tyrant"),
                BossEvent.BossBarColor.RED, ARENA_RADIUS, phases());
    }

    /**
     * Goals are wrapped in suppliers rather than built here. Each SlamGoal and VolleyGoal takes
     * its phase number, which fixes its reach, timing, cooldown and damage. Only volley and
     * desperation carry the entry effect.
     */
    private List<BossPhase> phases() {
        return List.of(
                BossPhase.of("stomp", Component.translatable("boss.nerocreatures.cinder_tyrant.stomp"),
                        1.0F, () -> List.of(BossPhase.goal(1, new SlamGoal(1)))),
                new BossPhase("volley", Component.translatable("boss.nerocreatures.cinder_tyrant.volley"),
                        0.66F, () -> List.of(BossPhase.goal(1, new SlamGoal(2)), BossPhase.goal(2, new VolleyGoal(2))),
                        this::onPhaseEntered),
                new BossPhase("desperation", Component.translatable("boss.nerocreatures.cinder_tyrant.desperation"),
                        0.33F, () -> List.of(BossPhase.goal(1, new SlamGoal(3)), BossPhase.goal(2, new VolleyGoal(3))),
                        this::onPhaseEntered));
    }

    /**
     * Entry effect for the volley and desperation phases: the phase sound, plus 60 embers spread 2
     * by 1.5 by 2 around a point 2 blocks above the feet.
     */
    private void onPhaseEntered(ServerLevel level) {
        ModSounds.CINDER_TYRANT_PHASE.play(this);
        level.sendParticles(ModParticles.SLAG_EMBER.get(),
                this.getX(), this.getY() + 2.0, this.getZ(), 60, 2.0, 1.5, 2.0, 0.05);
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        // After defeat or death, the clock and the pose phase stop updating.
        if (this.controller.isDefeated() || !this.isAlive()) {
            return;
        }
        // The floor of 1 keeps the clock from ever seeing 0, which it treats as "no phase seen
        // yet". Without the floor, a reported 0 would make the next real phase look like a first
        // reading and open no window.
        int phase = Math.max(1, this.controller.phaseNumber());
        // The tyrant stands still through the phase change.
        if (this.clock.tick(phase)) {
            this.getNavigation().stop();
        }
        // The phase is pushed to the visuals every tick, not only on change.
        this.visuals().setPhase(phase);
    }

    /** Slam reach by phase: 3, 4 and 5 blocks. */
    static double slamRadius(int phase) {
        return 2.0 + MatriarchRules.clampPhase(phase);
    }

    /** Ticks from the slam's start to the strike; Desperation's is shorter than the pose lead. */
    static int slamTelegraph(int phase) {
        return switch (MatriarchRules.clampPhase(phase)) {
            case 1 -> 20;
            case 2 -> 16;
            default -> 8;
        };
    }

    /**
     * Slam cooldowns of 100, 80 and 60 before scaling. The goal's first use waits half of this.
     */
    static int slamCooldown(int phase) {
        return switch (MatriarchRules.clampPhase(phase)) {
            case 1 -> 100;
            case 2 -> 80;
            default -> 60;
        };
    }

    /**
     * The volley waits 160 before scaling until phase 3, then 100.
     */
    static int volleyCooldown(int phase) {
        return MatriarchRules.clampPhase(phase) >= 3 ? 100 : 160;
    }

    /** Damage scaled by the boss difficulty multiplier. */
    private static float scaled(float damage) {
        // A phase 1 slam deals 8. With a multiplier of 1.5, it becomes 12.
        return (float) (damage * NeroCreaturesConfig.BOSS_DIFFICULTY_MULTIPLIER.get());
    }

    /**
     * Hurts up to {@link #MAX_VICTIMS} living things other than bosses within the radius. A slam
     * only reaches those standing on the ground and throws them up; an ember sets them alight.
     */
    private void strike(ServerLevel level, Vec3 at, double radius, float damage, boolean slam) {
        // All victims of one strike share a single damage source.
        DamageSource source = this.damageSources().mobAttack(this);
        int hit = 0;
        // The box extends 2 blocks up and down from the point, and the distance test then keeps
        // only victims inside the sphere of the given radius. Filtering out every NeroBossEntity
        // keeps the tyrant off its own strikes.
        for (LivingEntity victim : level.getEntitiesOfClass(LivingEntity.class, new AABB(at, at).inflate(radius, 2.0, radius),
                e -> e.isAlive() && !(e instanceof NeroBossEntity) && e.distanceToSqr(at) <= radius * radius
                        && (!slam || e.onGround()))) {
            // The cap is checked before each hurt, so at most eight victims take damage.
            if (hit >= MAX_VICTIMS) {
                break;
            }
            // A victim that takes no damage does not use up one of the eight places, and is
            // neither lifted nor set alight.
            if (!victim.hurtServer(level, source, damage)) {
                continue;
            }
            hit++;
            if (slam) {
                // A 0.5 upward push. syncVelocity flags the new motion to be sent out, so players
                // see the lift.
                victim.push(0.0, 0.5, 0.0);
                victim.syncVelocity = true;
            } else {
                victim.igniteForSeconds(3.0F);
            }
        }
    }

    // -- The slam -----------------------------------------------------------------------

    /** Raises both fists, then brings them down: a ring of damage that throws victims up. */
    final class SlamGoal extends Goal {

        /**
         * The slam's phase, fixed at construction, picks its reach, telegraph, cooldown and
         * damage.
         */
        private final int phase;
        /**
         * Counted down once per canUse call, not per game tick.
         */
        private int cooldown;
        /**
         * Ticks left until the strike. -1 means the slam is finished or abandoned.
         */
        private int ticksToSlam;
        /**
         * True only on the first tick after start, for BossArtTiming's pose decision.
         */
        private boolean atStart;

        SlamGoal(int phase) {
            this.phase = phase;
            // The first slam waits half the scaled cooldown. If scaleCooldown returns 100 for
            // phase 1, that is 50 checks.
            this.cooldown = BossController.scaleCooldown(slamCooldown(phase)) / 2;
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            if (this.cooldown > 0) {
                this.cooldown--;
                return false;
            }
            LivingEntity target = CinderTyrant.this.getTarget();
            // The target must be within one block beyond the slam's reach, and no phase-change
            // window may be open.
            return !CinderTyrant.this.clock.busy() && target != null && target.isAlive()
                    && CinderTyrant.this.distanceTo(target) <= slamRadius(this.phase) + 1.0;
        }

        @Override
        public boolean canContinueToUse() {
            // ticksToSlam drops to -1 on the strike tick or in stop, which ends the goal.
            return this.ticksToSlam >= 0 && CinderTyrant.this.isAlive();
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void start() {
            this.ticksToSlam = slamTelegraph(this.phase);
            this.atStart = true;
            // Navigation stops so the tyrant slams where it stands; the goal's MOVE flag keeps
            // other movement goals off meanwhile.
            CinderTyrant.this.getNavigation().stop();
        }

        @Override
        public void stop() {
            // Setting -1 here also covers a slam cut short before the strike. The cooldown
            // restarts in full either way.
            this.ticksToSlam = -1;
            this.cooldown = BossController.scaleCooldown(slamCooldown(this.phase));
        }

        @Override
        public void tick() {
            // Done once the fists came down; the goal is only stopped on the next full goal tick.
            if (this.ticksToSlam < 0) {
                return;
            }
            // Without a server level, the slam is abandoned without striking.
            if (!(CinderTyrant.this.level() instanceof ServerLevel level)) {
                this.ticksToSlam = -1;
                return;
            }
            LivingEntity target = CinderTyrant.this.getTarget();
            if (target != null) {
                CinderTyrant.this.getLookControl().setLookAt(target, 30.0F, 30.0F);
            }
            if (BossArtTiming.slamPoseStarts(this.ticksToSlam, this.atStart)) {
                CinderTyrant.this.visuals().playPose(VisualPose.ABILITY, BossArtTiming.SLAM_POSE_TICKS);
            }
            this.atStart = false;
            // Post-decrement trace with a telegraph of 20: the calls that see 20 down to 1 return
            // early, and the call that sees 0 leaves -1 and strikes. So the strike lands on the
            // 21st tick.
            if (this.ticksToSlam-- > 0) {
                return;
            }
            double radius = slamRadius(this.phase);
            Vec3 at = CinderTyrant.this.position();
            ModSounds.CINDER_TYRANT_SLAM.play(CinderTyrant.this);
            // The crack ring: sixteen points on the slam's edge.
            for (int i = 0; i < 16; i++) {
                // Sixteen steps of 22.5 degrees place the embers on a circle of the slam radius at
                // the tyrant's feet.
                double a = Math.PI * 2.0 * i / 16.0;
                level.sendParticles(ModParticles.SLAG_EMBER.get(), at.x + Math.cos(a) * radius, at.y + 0.1,
                        at.z + Math.sin(a) * radius, 2, 0.1, 0.1, 0.1, 0.02);
            }
            // Damage before scaling is 8, 10 or 12 in phases 1 to 3. The true flag limits the
            // strike to grounded victims.
            strike(level, at, radius, scaled(6.0F + 2.0F * this.phase), true);
        }
    }

    // -- The volley ---------------------------------------------------------------------

    /** Marks where the arena's players stand, then rains slag on those spots. */
    final class VolleyGoal extends Goal {

        private final int phase;
        /**
         * Positions are copied at start. A player who walks away before the drop escapes the
         * ember.
         */
        private final List<Vec3> spots = new ArrayList<>();
        private int cooldown;
        private int clipTick;

        VolleyGoal(int phase) {
            this.phase = phase;
            // As with the slam, the first volley waits half the scaled cooldown, counted in canUse
            // calls.
            this.cooldown = BossController.scaleCooldown(volleyCooldown(phase)) / 2;
            // Claiming only LOOK leaves MOVE free, so the tyrant can keep walking while the volley
            // runs.
            setFlags(EnumSet.of(Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            if (this.cooldown > 0) {
                this.cooldown--;
                return false;
            }
            // An anchor is required because spots are chosen around it.
            return !CinderTyrant.this.clock.busy() && CinderTyrant.this.getTarget() != null
                    && CinderTyrant.this.controller.anchor() != null;
        }

        @Override
        public boolean canContinueToUse() {
            // clipTick runs from 0 through 20, which is 21 ticks. The goal ends once clipTick
            // reaches 21.
            return this.clipTick <= VOLLEY_TELEGRAPH && CinderTyrant.this.isAlive();
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void start() {
            this.clipTick = 0;
            this.spots.clear();
            BlockPos anchor = CinderTyrant.this.controller.anchor();
            if (anchor != null && CinderTyrant.this.level() instanceof ServerLevel level) {
                Vec3 centre = Vec3.atBottomCenterOf(anchor);
                for (ServerPlayer player : level.players()) {
                    // Up to eight live, non-spectator players are marked, each within 24 blocks of
                    // the anchor's bottom centre. That is a squared distance of 576.
                    if (this.spots.size() < MAX_VICTIMS && player.isAlive() && !player.isSpectator()
                            && player.position().distanceToSqr(centre) <= ARENA_RADIUS * ARENA_RADIUS) {
                        this.spots.add(player.position());
                    }
                }
            }
            // The pose lasts 30 ticks, outlasting the 21-tick goal.
            CinderTyrant.this.visuals().playPose(VisualPose.ABILITY, VOLLEY_TELEGRAPH + 10);
            CinderTyrant.this.playSound(SoundEvents.BLAZE_SHOOT, 2.0F, 0.6F);
        }

        @Override
        public void stop() {
            this.spots.clear();
            this.cooldown = BossController.scaleCooldown(volleyCooldown(this.phase));
        }

        @Override
        public void tick() {
            if (!(CinderTyrant.this.level() instanceof ServerLevel level)) {
                // Jumping past the telegraph ends the goal at the next check without any strike.
                this.clipTick = VOLLEY_TELEGRAPH + 1;
                return;
            }
            // The marked spots smoulder every fourth tick, so players can step off them.
            if (this.clipTick < VOLLEY_TELEGRAPH && (this.clipTick & 3) == 0) {
                for (Vec3 spot : this.spots) {
                    level.sendParticles(ModParticles.SLAG_EMBER.get(), spot.x, spot.y + 0.1, spot.z, 4, 0.5, 0.05, 0.5, 0.0);
                }
            }
            if (this.clipTick == VOLLEY_TELEGRAPH) {
                for (Vec3 spot : this.spots) {
                    level.sendParticles(ModParticles.SLAG_EMBER.get(), spot.x, spot.y + 0.5, spot.z, 20, 0.6, 0.6, 0.6, 0.1);
                    // Each spot is its own strike with its own cap of eight, so a victim near two
                    // spots can be struck twice. Before scaling, damage is 5 in phase 2 and 6 in
                    // phase 3.
                    strike(level, spot, EMBER_RADIUS, scaled(3.0F + this.phase), false);
                }
            }
            // After the drop tick this reaches 21 and the goal ends.
            this.clipTick++;
        }
    }

    @Override
    public boolean fireImmune() {
        // Makes the tyrant immune to fire and lava damage.
        return true;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.CINDER_TYRANT_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return ModSounds.CINDER_TYRANT_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.CINDER_TYRANT_DEATH.get();
    }

    @Override
    public CreatureSound summonSound() {
        return ModSounds.CINDER_TYRANT_SUMMON;
    }
}
