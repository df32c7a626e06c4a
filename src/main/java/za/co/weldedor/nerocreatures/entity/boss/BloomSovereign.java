/*
 * Runs a stationary boss that grows pods on a ring around its anchor, heals from the pods still
 * alive and poisons its target, with a fresh pair of goal beats for each phase. Each server step
 * advances a PhaseClock and the visual phase, then counts down podTick and calls growPods, which
 * asks SovereignRules how many pods it wants and places each one on a floor found by findGround.
 * The pods and sporelings lists hold entity ids, which livePods and liveSporelings prune against
 * the level, and both the heal beat and pod growth read them. Death and removal both pass through
 * one FightEndLatch before clearBrood, and hurtServer filters hits from living attackers through
 * the bark check.
 */
package za.co.weldedor.nerocreatures.entity.boss;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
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
import za.co.weldedor.nerocreatures.entity.greenxertz.BloomHost;
import za.co.weldedor.nerocreatures.entity.greenxertz.SovereignBrood;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.registry.ModParticles;
import za.co.weldedor.nerocreatures.registry.ModSounds;
import za.co.weldedor.nerocreatures.sound.CreatureSound;

/**
 * The Bloom Sovereign: a rooted tree boss that grows bloom pods on a ring around its anchor, heals
 * while pods are alive and lashes its target with poison.
 *
 * <h2>Phases</h2>
 * <ol>
 *   <li><b>Budding · from 100%</b></li>
 *   <li><b>Full Bloom · from 66%</b></li>
 *   <li><b>Wilting Heart · from 33%</b></li>
 * </ol>
 * Every phase uses the same heal and infect beats, tuned by the phase number.
 *
 * <h2>The bark</h2>
 * Hits from living attackers that {@link SovereignRules#barkLetsThrough} refuses are scraped off the
 * bark, unless the damage bypasses invulnerability.
 */
public class BloomSovereign extends NeroBossEntity {
    /**
     * Ticked once per free server step with the current phase; while busy() is true, pod growth
     * stops and neither goal can start.
     */
    private final PhaseClock clock = new PhaseClock();
    /**
     * Claimed by die with DEATH and by remove with DISCARD or UNLOAD; clearBrood runs only when
     * claim returns true.
     */
    private final FightEndLatch latch = new FightEndLatch();
    /**
     * Entity ids of the pods this sovereign owns, not references, so any id may be stale; readers
     * look each one up in the level, and livePods drops those that are missing, dead or no longer
     * pods.
     */
    private final List<Integer> pods = new ArrayList<>();
    /**
     * Ids of sporelings raised by the infect beat; liveSporelings prunes them, and the pruned
     * count goes to mayRaiseSporeling.
     */
    private final List<Integer> sporelings = new ArrayList<>();
    /**
     * Counts down the free steps until the next growth; because it starts at 0, the first free
     * step with an anchor grows pods at once.
     */
    private int podTick;
    /**
     * Game time of the last bark scrape cue, used only to rate-limit that cue.
     */
    private long barkCueAt;

    public BloomSovereign(EntityType<? extends BloomSovereign> type, Level level) {
        super(type, level, CreatureTier.APEX);
    }

    /**
     * Builds on the APEX tier defaults, then overrides them; full knockback resistance together
     * with zero speed keeps the rooted body in place when it is hit.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return NeroCreatureEntity.createCreatureAttributes(CreatureTier.APEX)
                .add(Attributes.MAX_HEALTH, 340.0D)
                // Rooted: it does not walk.
                .add(Attributes.MOVEMENT_SPEED, 0.0D)
                .add(Attributes.ATTACK_DAMAGE, 8.0D)
                .add(Attributes.ARMOR, 8.0D)
                .add(Attributes.ARMOR_TOUGHNESS, 4.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D)
                .add(Attributes.FOLLOW_RANGE, 32.0D);
    }

    /**
     * The one id used for the registry lookup in create, summon registration and the controller,
     * so it must match the registered entity type.
     */
    public static Identifier bossId() {
        return Identifier.fromNamespaceAndPath("nerocreatures", "bloom_sovereign");
    }

    // ---- Summoning -----------------------------------------------------------------------------

    public static void registerSummon() {
        // Binds create as the factory for this boss id.
        BossSummons.register(bossId(), BloomSovereign::create);
    }

    public static Optional<NeroBossEntity> summon(ServerLevel level, BlockPos pos, @Nullable UUID initiator) {
        // Registers on every call before delegating, so callers need no separate setup step.
        registerSummon();
        return BossSummons.summon(level, pos, bossId(), initiator);
    }

    @Nullable
    static NeroBossEntity create(ServerLevel level, BlockPos pos) {
        Identifier id = bossId();
        // Returns null instead of building anything when no entity type is registered under the
        // id.
        if (!BuiltInRegistries.ENTITY_TYPE.containsKey(id)) return null;
        Entity e = BuiltInRegistries.ENTITY_TYPE.getValue(id).create(level, EntitySpawnReason.EVENT);
        // Yields null if the type registered under this id builds some other entity class.
        return e instanceof BloomSovereign sovereign ? sovereign : null;
    }

    // ---- Brain ---------------------------------------------------------------------------------

    @Override
    protected void registerGoals() {
        // The only movement-side goal registered here; the combat beats arrive through the
        // controller's phases.
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 24.0F));
        // Retaliation outranks plain proximity, and the false flag on the next goal lets it pick
        // players that are not in view.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, false));
    }

    // ---- Combat --------------------------------------------------------------------------------

    @Override
    protected BossController createController() {
        // Gives the controller the arena radius and the phase list; controller.anchor() and
        // phaseNumber(), used throughout, come from it.
        return new BossController(this, this, bossId(),
                Component.translatable("entity.nerocreatures.bloom_sovereign"),
                BossEvent.BossBarColor.GREEN, SovereignRules.ARENA_RADIUS, phases());
    }

    /**
     * Thresholds run 1.0, PHASE_2, PHASE_3, and only the two later phases run onPhaseEntered.
     * Goals are built through suppliers, so each phase gets new goal objects with their own
     * cooldowns and a phase number baked in.
     */
    private List<BossPhase> phases() {
        return List.of(
                BossPhase.of("budding", Component.translatable("boss.nerocreatures.bloom_sovereign.budding"),
                        1.0F, () -> phaseGoals(1)),
                new BossPhase("full_bloom", Component.translatable("boss.nerocreatures.bloom_sovereign.full_bloom"),
                        SovereignRules.PHASE_2, () -> phaseGoals(2), this::onPhaseEntered),
                new BossPhase("wilting_heart", Component.translatable("boss.nerocreatures.bloom_sovereign.wilting_heart"),
                        SovereignRules.PHASE_3, () -> phaseGoals(3), this::onPhaseEntered));
    }

    /** Every phase keeps both beats; the phase number tunes them. */
    private List<BossPhase.PhaseGoal> phaseGoals(int phase) {
        // Both goals claim MOVE and LOOK, so they never run at the same time.
        return List.of(
                // Heal takes priority over infect.
                BossPhase.goal(1, new HealGoal()),
                BossPhase.goal(2, new InfectGoal(phase)));
    }

    private void onPhaseEntered(ServerLevel level) {
        // Resetting to 0 makes the first free step of the new phase grow pods without waiting out
        // the old interval.
        this.podTick = 0;
        ModSounds.BLOOM_SOVEREIGN_PHASE.play(this);
        level.sendParticles(ModParticles.SPORE_PUFF.get(),
                this.getX(), this.getY() + 3.0D, this.getZ(), 60, 2.0D, 1.0D, 2.0D, 0.0D);
    }

    @Override
    protected void onFirstServerTick(ServerLevel level) {
        // adoptPods reads controller.anchor(), so it runs after super and returns early while the
        // anchor is still null.
        super.onFirstServerTick(level);
        // Take over pods already standing around the anchor.
        adoptPods(level);
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        // Once defeated or dead, neither the clock nor pod growth advances.
        if (controller.isDefeated() || !isAlive()) return;
        // Keep the clock and the visual phase in step before the busy() early-out.
        int phase = Math.max(1, controller.phaseNumber());
        clock.tick(phase);
        visuals().setPhase(phase);
        // Busy steps return before the decrement, so podTick pauses during them rather than
        // running down.
        if (clock.busy()) return;
        BlockPos anchor = controller.anchor();
        // Pre-decrement example: with an interval of 40 set after a growth, the next 39 free steps
        // leave podTick above 0, and the 40th reaches 0 and grows again.
        if (anchor == null || --podTick > 0) return;
        podTick = SovereignRules.podInterval(phase);
        growPods(level, anchor, phase);
    }

    // ---- Brood ---------------------------------------------------------------------------------

    int livePods(ServerLevel level) {
        // Besides counting, this prunes the list and pushes the current phase to every surviving
        // pod; HealGoal relies on both effects.
        int phase = Math.max(1, controller.phaseNumber());
        pods.removeIf(id -> !(level.getEntity(id) instanceof BloomHost pod)
                || !pod.isAlive() || !pod.isPod());
        // Pods follow the sovereign's current phase.
        for (int id : pods) {
            if (level.getEntity(id) instanceof BloomHost pod) pod.visuals().setPhase(phase);
        }
        return pods.size();
    }

    private int liveSporelings(ServerLevel level) {
        sporelings.removeIf(id -> !(level.getEntity(id) instanceof BloomHost s)
                || !s.isAlive() || !s.isSporeling());
        return sporelings.size();
    }

    private void growPods(ServerLevel level, BlockPos anchor, int phase) {
        // livePods prunes first, so the pods.size() check in the loop below sees only live pods.
        int wanted = SovereignRules.podsToGrow(phase, livePods(level));
        int slots = 8;
        // A random start slot between 0 and 7 rotates where the walk begins.
        int offset = this.random.nextInt(slots);
        // Walk the ring from a random slot so pods don't grow in the same spots every time.
        for (int i = 0; i < slots && wanted > 0 && pods.size() < SovereignRules.MAX_PODS; i++) {
            // Each slot is 2π/8 = π/4 apart, so with offset 3, i = 0 lands on slot 3 at 3π/4
            // (135°); the 0.5 added below centres the ring on the anchor block.
            double angle = (i + offset) % slots * (Math.PI * 2 / slots);
            BlockPos column = BlockPos.containing(
                    anchor.getX() + 0.5D + Math.cos(angle) * SovereignRules.POD_RING,
                    anchor.getY(),
                    anchor.getZ() + 0.5D + Math.sin(angle) * SovereignRules.POD_RING);
            BlockPos ground = findGround(level, column);
            // A slot with no usable floor is skipped, so fewer pods than wanted can grow.
            if (ground == null) continue;
            BloomHost pod = SovereignBrood.pod(level, ground.getX() + 0.5D, ground.getY(), ground.getZ() + 0.5D,
                    SovereignRules.POD_HEALTH);
            // A null from the factory ends this whole growth round, not just the slot.
            if (pod == null) return;
            // Match the sovereign's phase before the pod enters the world.
            pod.visuals().setPhase(phase);
            // The id is tracked and wanted reduced only when the level accepts the entity.
            if (level.addFreshEntity(pod)) {
                pods.add(pod.getId());
                wanted--;
                level.sendParticles(ModParticles.SPORE_PUFF.get(), pod.getX(), pod.getY() + 0.5D, pod.getZ(),
                        12, 0.3D, 0.3D, 0.3D, 0.0D);
            }
        }
    }

    /** Scans the column near the anchor for solid floor with two blocks of headroom. */
    @Nullable
    private static BlockPos findGround(ServerLevel level, BlockPos column) {
        // Scans from three blocks above down to four below, so the highest usable floor in the
        // column wins.
        for (int dy = 3; dy >= -4; dy--) {
            BlockPos at = column.above(dy);
            BlockPos below = at.below();
            // The spot needs to be loaded and have air at its own height and one above; anything
            // else moves the scan one block down.
            if (!level.isLoaded(at) || !level.getBlockState(at).isAir() || !level.getBlockState(at.above()).isAir()) continue;
            if (level.getBlockState(below).isFaceSturdy(level, below, Direction.UP)) {
                AABB space = new AABB(at.getX(), at.getY(), at.getZ(), at.getX() + 1.0D, at.getY() + 2.0D, at.getZ() + 1.0D);
                // The first sturdy floor ends the scan: if a living entity fills the one-by-two
                // space, the result is null rather than a lower spot.
                return level.getEntitiesOfClass(LivingEntity.class, space).isEmpty() ? at : null;
            }
        }
        return null;
    }

    /**
     * Claims live pods around the anchor into free slots, up to four; pods beyond that are
     * discarded.
     */
    private void adoptPods(ServerLevel level) {
        BlockPos anchor = controller.anchor();
        if (anchor == null || controller.isDefeated()) return;
        // The box reaches 8 blocks each way, plus one on the upper X and Z edges to cover that far
        // block, so it spans 17 blocks across and 10 blocks high.
        double r = 8.0D;
        AABB box = new AABB(anchor.getX() - r, anchor.getY() - 5.0D, anchor.getZ() - r,
                anchor.getX() + r + 1.0D, anchor.getY() + 5.0D, anchor.getZ() + r + 1.0D);
        for (BloomHost pod : level.getEntitiesOfClass(BloomHost.class, box, p -> p.isPod() && p.isAlive())) {
            // Ids already tracked are skipped, so repeat calls never count a pod twice.
            if (pods.contains(pod.getId())) continue;
            // The cap counts pods already tracked, so pods adopted earlier keep their places and
            // the later extras are discarded.
            if (pods.size() < SovereignRules.MAX_PODS) pods.add(pod.getId());
            else pod.discard();
        }
    }

    /** Discards every surviving pod and sporeling. */
    private void clearBrood(ServerLevel level) {
        // Only entities that still report the matching role are discarded; entries that are
        // missing or changed are dropped by the clear below.
        for (int id : pods) {
            if (level.getEntity(id) instanceof BloomHost pod && pod.isPod()) pod.discard();
        }
        for (int id : sporelings) {
            if (level.getEntity(id) instanceof BloomHost s && s.isSporeling()) s.discard();
        }
        pods.clear();
        sporelings.clear();
    }

    @Override
    public void die(DamageSource damageSource) {
        // super.die runs first; clearing happens only on the server.
        super.die(damageSource);
        if (!(level() instanceof ServerLevel level)) return;
        // The brood is cleared only on the exit that claims the latch first.
        if (latch.claim(FightEndLatch.Exit.DEATH)) clearBrood(level);
    }

    @Override
    public void remove(Entity.RemovalReason reason) {
        // Chunk unloads, player-bound unloads and dimension changes count as UNLOAD, and any other
        // reason counts as DISCARD.
        FightEndLatch.Exit exit = (reason != Entity.RemovalReason.UNLOADED_TO_CHUNK
                && reason != Entity.RemovalReason.UNLOADED_WITH_PLAYER
                && reason != Entity.RemovalReason.CHANGED_DIMENSION)
                ? FightEndLatch.Exit.DISCARD : FightEndLatch.Exit.UNLOAD;
        // The brood is cleared before super.remove, while this entity still holds its level.
        if (level() instanceof ServerLevel level && latch.claim(exit)) clearBrood(level);
        super.remove(reason);
    }

    // ---- The bark ------------------------------------------------------------------------------

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource damageSource, float amount) {
        // Only hits from a living attacker can be scraped; other sources, and damage tagged to
        // bypass invulnerability, go straight to super.
        if (!damageSource.is(DamageTypeTags.BYPASSES_INVULNERABILITY)
                && damageSource.getEntity() instanceof LivingEntity attacker
                && !SovereignRules.barkLetsThrough(distanceTo(attacker), hasLineOfSight(attacker))) {
            long now = level.getGameTime();
            // Rate-limit the bark scrape so held attack keys do not machine-gun moss sounds.
            if (now - barkCueAt >= 10L || now < barkCueAt) {
                barkCueAt = now;
                level.playSound(null, blockPosition(), SoundEvents.MOSS_BREAK,
                        SoundSource.HOSTILE, 1.4F, 1.6F);
                level.sendParticles(ModParticles.SPORE_PUFF.get(), getX(), getY() + 2.0D, getZ(),
                        8, 1.0D, 1.0D, 1.0D, 0.0D);
            }
            // A scraped hit is refused outright, so no damage reaches super.
            return false;
        }
        return super.hurtServer(level, damageSource, amount);
    }

    // ---- Beats ---------------------------------------------------------------------------------

    /** Channels a heal that draws on the living pods. */
    final class HealGoal extends Goal {
        /**
         * Starts at 100, so no heal begins until that many canUse calls have passed; the count
         * drops only inside canUse.
         */
        private int cooldown = 100;
        private int tick;
        private boolean running;

        HealGoal() {
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            if (cooldown > 0) {
                cooldown--;
                return false;
            }
            // livePods here both prunes the list and sets the pods' phase before the rules weigh
            // health against the pod count.
            return !clock.busy() && level() instanceof ServerLevel level
                    && SovereignRules.shouldHeal(getMaxHealth(), getHealth(), livePods(level));
        }

        @Override
        public boolean canContinueToUse() {
            // The channel ends only when tick clears running or the sovereign dies, not when a pod
            // dies.
            return running && isAlive();
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            // Ticking every step keeps tick aligned with the heal pose length, HEAL_CLIP_TICKS.
            return true;
        }

        @Override
        public void start() {
            running = true;
            tick = 0;
            visuals().playPose(VisualPose.ABILITY_2, SovereignRules.HEAL_CLIP_TICKS);
            ModSounds.BLOOM_SOVEREIGN_HEAL.play(BloomSovereign.this);
        }

        @Override
        public void stop() {
            running = false;
            // Any stop, finished or interrupted, restarts the full scaled cooldown.
            cooldown = BossController.scaleCooldown(SovereignRules.HEAL_COOLDOWN);
        }

        @Override
        public void tick() {
            if (!(level() instanceof ServerLevel level)) {
                running = false;
                return;
            }
            // Motes rise over each tracked pod on ticks 0, 10, 20 and so on; stale ids simply fail
            // the lookup.
            if (tick % 10 == 0) {
                for (int id : pods) {
                    if (level.getEntity(id) instanceof BloomHost pod) {
                        level.sendParticles(ModParticles.BLOOM_MOTE.get(), pod.getX(), pod.getY() + 0.8D, pod.getZ(),
                                3, 0.2D, 0.3D, 0.2D, 0.0D);
                    }
                }
            }
            if (++tick >= SovereignRules.HEAL_CLIP_TICKS) {
                // The amount is recomputed from the pods alive at the end of the channel, so pods
                // killed during it shrink or cancel the heal.
                float amount = SovereignRules.healAmount(getMaxHealth(), getHealth(), livePods(level));
                // Nothing is healed or shown when the rules return zero or less.
                if (amount > 0.0F) {
                    heal(amount);
                    level.sendParticles(ModParticles.BLOOM_MOTE.get(), getX(), getY() + 3.5D, getZ(),
                            4, 0.8D, 0.4D, 0.8D, 0.0D);
                }
                running = false;
            }
        }
    }

    /** Lashes the current target with poison and may raise a Sporeling on it. */
    final class InfectGoal extends Goal {
        /**
         * Fixed for this instance; a new phase gets a new InfectGoal through the phase supplier.
         */
        private final int phase;
        private int cooldown;
        private int tick;
        private boolean running;

        InfectGoal(int phase) {
            this.phase = phase;
            // Start at half the cooldown so the first lash comes sooner.
            this.cooldown = BossController.scaleCooldown(SovereignRules.infectCooldown(phase)) / 2;
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            if (cooldown > 0) {
                cooldown--;
                return false;
            }
            LivingEntity target = getTarget();
            // Range and sight are checked only before starting; the hit tick checks them again.
            return !clock.busy() && target != null && target.isAlive()
                    && distanceTo(target) <= SovereignRules.INFECT_RANGE && hasLineOfSight(target);
        }

        @Override
        public boolean canContinueToUse() {
            return running && isAlive();
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void start() {
            running = true;
            tick = 0;
            visuals().playPose(VisualPose.ABILITY, SovereignRules.INFECT_CLIP_TICKS);
        }

        @Override
        public void stop() {
            running = false;
            cooldown = BossController.scaleCooldown(SovereignRules.infectCooldown(phase));
        }

        @Override
        public void tick() {
            if (!(level() instanceof ServerLevel level)) {
                running = false;
                return;
            }
            LivingEntity target = getTarget();
            // Keeps facing the target for the whole pose, even on ticks with no hit.
            if (target != null) getLookControl().setLookAt(target, 30.0F, 30.0F);
            // The lash fires only on the exact INFECT_HIT_TICK and uses a fixed 16-block range
            // rather than INFECT_RANGE, so a target that moves away or out of sight by then is
            // spared.
            if (tick == SovereignRules.INFECT_HIT_TICK && target != null && target.isAlive()
                    && distanceTo(target) <= 16.0D && hasLineOfSight(target)) {
                lash(level, target);
            }
            if (++tick >= SovereignRules.INFECT_CLIP_TICKS) running = false;
        }

        private void lash(ServerLevel level, LivingEntity target) {
            // The tell: a spore trail from the sovereign to the target before the hit lands.
            Vec3 from = position().add(0.0D, getBbHeight() * 0.7D, 0.0D);
            Vec3 to = target.position().add(0.0D, target.getBbHeight() * 0.5D, 0.0D);
            // Eleven points from i = 0 to 10 cover both ends of the line in tenths.
            for (int i = 0; i <= 10; i++) {
                Vec3 at = from.lerp(to, i / 10.0D);
                level.sendParticles(ModParticles.SPORE_MOTE.get(), at.x, at.y, at.z, 1, 0.02D, 0.02D, 0.02D, 0.0D);
            }
            ModSounds.BLOOM_SOVEREIGN_INFECT.play(BloomSovereign.this);
            DamageSource source = damageSources().mobAttack(BloomSovereign.this);
            // When the target refuses the hit, there is no poison and no sporeling.
            if (!target.hurtServer(level, source, SovereignRules.infectDamage(phase))) return;
            target.addEffect(new MobEffectInstance(MobEffects.POISON, SovereignRules.INFECT_POISON_TICKS, 0),
                    BloomSovereign.this);
            // The rules weigh the phase, the pruned live sporeling count and the configured
            // sporeling setting.
            if (SovereignRules.mayRaiseSporeling(phase, liveSporelings(level),
                    NeroCreaturesConfig.BLOOM_HOST_SPORELINGS.get())) {
                BloomHost sporeling = SovereignBrood.sporeling(level, target.getX(), target.getY(), target.getZ());
                if (sporeling != null) {
                    // Tracking the id puts the sporeling under the count checks and under
                    // clearBrood; it starts aimed at the lashed target.
                    sporelings.add(sporeling.getId());
                    sporeling.setTarget(target);
                }
            }
        }
    }

    // ---- Runtime fidelity ----------------------------------------------------------------------

    @Nullable
    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.BLOOM_SOVEREIGN_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(net.minecraft.world.damagesource.DamageSource damageSource) {
        return ModSounds.BLOOM_SOVEREIGN_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.BLOOM_SOVEREIGN_DEATH.get();
    }

    /**
     * Returns the CreatureSound handle itself, unlike the three hooks above, which resolve to a
     * SoundEvent.
     */
    @Override
    public CreatureSound summonSound() {
        return ModSounds.BLOOM_SOVEREIGN_SUMMON;
    }
}
