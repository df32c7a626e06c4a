/*
 * An ice boss that fights with melee and a channelled beam tied to its phase, while it shapes an
 * arena around the controller's anchor. It raises short ice columns on a ring and freezes grounded
 * players and nearby water. All ice is placed through EphemeralCrustBlock with a decay time. Each
 * placed block is recorded in one of three capped ledgers: column blocks, column bases and frozen
 * water. The ledgers are pruned against the world before each pillar pass and rebuilt from
 * standing ice on the first server tick. Each AI step counts down to both arena abilities, a phase
 * change resets the counts, and they pause while the phase clock is busy. When the fight ends by
 * death or removal, a latch gates a restore pass that turns ledgered ice back into the air or
 * water it replaced, and arenaDenied carries placement refusals over to the beam's lead-in.
 */
package za.co.weldedor.nerocreatures.entity.boss;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.block.EphemeralCrustBlock;
import za.co.weldedor.nerocreatures.boss.BossController;
import za.co.weldedor.nerocreatures.boss.BossPhase;
import za.co.weldedor.nerocreatures.boss.BossSummons;
import za.co.weldedor.nerocreatures.config.NeroCreaturesConfig;
import za.co.weldedor.nerocreatures.entity.base.CreatureTier;
import za.co.weldedor.nerocreatures.entity.base.NeroCreatureEntity;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.registry.ModParticles;
import za.co.weldedor.nerocreatures.registry.ModSounds;
import za.co.weldedor.nerocreatures.sound.CreatureSound;
import za.co.weldedor.nerocreatures.world.CreatureGriefing;

public class RimeMatriarch extends NeroBossEntity {

    /**
     * Advanced once per AI step with the current phase. A true result from tick stops navigation,
     * and while it reports busy the arena countdowns and new beams are held back.
     */
    private final PhaseClock clock = new PhaseClock();
    /**
     * Packed positions of every ice block placed into columns; its cap can also stop raiseColumn
     * partway up a column.
     */
    private final ArenaLedger pillarBlocks = new ArenaLedger(MatriarchRules.MAX_PILLAR_BLOCKS);
    // two column-starts can never share a tower, so the count IS the pillar count.
    private final ArenaLedger pillarBases = new ArenaLedger(MatriarchRules.MAX_PILLARS);
    /**
     * Packed positions of water sources turned to ice by freezeWater, each placed so that it
     * restores to water.
     */
    private final ArenaLedger frozenBlocks = new ArenaLedger(MatriarchRules.MAX_FROZEN_BLOCKS);
    /**
     * Claimed by die and remove; restoreArena runs only when claim returns true for that exit.
     */
    private final FightEndLatch latch = new FightEndLatch();
    /**
     * Set when the crust block is not registered, or when a pillar pass had a refusal and no
     * placement; a pass with neither outcome leaves it as it was. The beam reads it to pick its
     * lead-in.
     */
    private boolean arenaDenied;
    /**
     * Countdowns of unblocked AI steps until the next floor freeze and pillar pass. Both start at
     * 0, which decrements to -1, so the first step with an anchor fires both abilities at once.
     */
    private int floorTick;
    private int pillarTick;

    public RimeMatriarch(EntityType<? extends RimeMatriarch> type, Level level) {
        super(type, level, CreatureTier.APEX);
    }

    /**
     * Starts from the shared APEX attribute set and overrides its values; a knockback resistance
     * of 1.0 cancels knockback entirely.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return NeroCreatureEntity.createCreatureAttributes(CreatureTier.APEX)
                .add(Attributes.MAX_HEALTH, 300.0)
                .add(Attributes.MOVEMENT_SPEED, 0.24)
                .add(Attributes.ATTACK_DAMAGE, 10.0)
                .add(Attributes.ARMOR, 10.0)
                .add(Attributes.ARMOR_TOUGHNESS, 4.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.FOLLOW_RANGE, 40.0);
    }

    public static Identifier bossId() {
        return Identifier.fromNamespaceAndPath("nerocreatures", "rime_matriarch");
    }

    public static void registerSummon() {
        BossSummons.register(bossId(), RimeMatriarch::create);
    }

    /**
     * Registers the factory before every summon so BossSummons can always resolve bossId, then
     * hands over the position and optional initiator.
     */
    public static Optional<NeroBossEntity> summon(
            ServerLevel level,
            BlockPos pos,
            @Nullable UUID initiator
    ) {
        registerSummon();
        return BossSummons.summon(level, pos, bossId(), initiator);
    }

    /**
     * Factory handed to BossSummons; it creates the entity by registry lookup with reason EVENT.
     * It returns null when the id is not registered or the result is not a RimeMatriarch, a test
     * that also covers create returning null.
     */
    @Nullable
    static NeroBossEntity create(
            ServerLevel level,
            BlockPos pos
    ) {
        Identifier id = bossId();
        if (!BuiltInRegistries.ENTITY_TYPE.containsKey(id)) {
            return null;
        }
        Entity entity = BuiltInRegistries.ENTITY_TYPE
                .getValue(id)
                .create(level, EntitySpawnReason.EVENT);
        return entity instanceof RimeMatriarch boss ? boss : null;
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win: melee at 3 yields to any higher-priority goal that also claims
        // movement or look, while the two look goals at 8 only fill idle time.
        this.goalSelector.addGoal(3, new MeleeAttackGoal(this, 1.0, true));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 20.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        // Retaliation outranks the default hunt, so whoever last hurt the boss is targeted before
        // the nearest visible player.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected BossController createController() {
        return new BossController(
                this,
                this,
                bossId(),
                Component.translatable("entity.nerocreatures.rime_matriarch"),
                BossEvent.BossBarColor.BLUE,
                MatriarchRules.ARENA_RADIUS,
                phases()
        );
    }

    /**
     * Three phases in order, each with a threshold and a supplier that builds a fresh
     * BlizzardBeamGoal tagged with that phase's number, which sets its cooldown and damage.
     */
    private List<BossPhase> phases() {
        return List.of(
                BossPhase.of(
                        "veiled",
                        Component.translatable("boss.nerocreatures.rime_matriarch.veiled"),
                        1.0F,
                        () -> List.of(BossPhase.goal(1, new BlizzardBeamGoal(1)))
                ),
                new BossPhase(
                        "spreading_frost",
                        Component.translatable("boss.nerocreatures.rime_matriarch.spreading_frost"),
                        MatriarchRules.PHASE_2,
                        () -> List.of(BossPhase.goal(1, new BlizzardBeamGoal(2))),
                        this::onPhaseEntered
                ),
                new BossPhase(
                        "shattered_crown",
                        Component.translatable("boss.nerocreatures.rime_matriarch.shattered_crown"),
                        MatriarchRules.PHASE_3,
                        () -> List.of(BossPhase.goal(1, new BlizzardBeamGoal(3))),
                        this::onPhaseEntered
                )
        );
    }

    /**
     * Entry callback of the second and third phases only, since the opening phase is built without
     * one; the burst spreads 60 motes around a point two blocks above the feet.
     */
    private void onPhaseEntered(ServerLevel level) {
        // A new phase replays the arena's beats immediately.
        this.pillarTick = 0;
        this.floorTick = 0;
        ModSounds.RIME_MATRIARCH_PHASE.play(this);
        level.sendParticles(ModParticles.RIME_MOTE.get(),
                this.getX(), this.getY() + 2.0, this.getZ(), 60, 2.0, 1.5, 2.0, 0.05);
    }

    /**
     * After the base first-tick work, fills the ledgers from ice already standing in the arena.
     */
    @Override
    protected void onFirstServerTick(ServerLevel level) {
        super.onFirstServerTick(level);
        adoptArena(level);
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        // No arena work runs once the controller reports defeat or the boss has died.
        if (this.controller.isDefeated() || !this.isAlive()) {
            return;
        }
        // Phase numbers below 1 are treated as phase 1, so the clock, visuals and rule lookups
        // always receive at least 1.
        int phase = Math.max(1, this.controller.phaseNumber());
        if (this.clock.tick(phase)) {
            this.getNavigation().stop();
        }
        this.visuals().setPhase(phase);
        // While the clock is busy the countdowns are neither decremented nor reset, so abilities
        // resume where they left off.
        if (this.clock.busy()) {
            return;
        }
        // Without an anchor there is no arena centre; both abilities wait and keep their
        // countdowns.
        BlockPos anchor = this.controller.anchor();
        if (anchor == null) {
            return;
        }
        // Decrement before compare: after a reset to PILLAR_INTERVAL the pass fires again on the
        // PILLAR_INTERVAL-th unblocked step.
        if (--this.pillarTick <= 0) {
            this.pillarTick = MatriarchRules.PILLAR_INTERVAL;
            raisePillars(level, anchor, phase);
        }
        // The freeze sound plays on every floor pass, even when no player or water was affected.
        if (--this.floorTick <= 0) {
            this.floorTick = MatriarchRules.FLOOR_INTERVAL;
            freezeFloor(level, anchor, phase);
            ModSounds.RIME_MATRIARCH_FREEZE.play(this);
        }
    }

    /**
     * Returning false exempts the boss from freeze build-up such as powder snow's.
     */
    @Override
    public boolean canFreeze() {
        return false;
    }

    // -- Arena abilities ----------------------------------------------------------------

    private void raisePillars(ServerLevel level, BlockPos anchor, int phase) {
        EphemeralCrustBlock crust = EphemeralCrustBlock.registered();
        // Pruning runs before the null check, so the ledgers shed melted ice even when no crust
        // can be placed.
        pruneArena(level);
        if (crust == null) {
            this.arenaDenied = true;
            return;
        }
        // pillarsToRaise weighs the phase against the number of bases still recorded; zero or less
        // skips the pass.
        int wanted = MatriarchRules.pillarsToRaise(phase, this.pillarBases.size(), true);
        if (wanted <= 0) {
            return;
        }
        BlockState ice = crust.stateFor(EphemeralCrustBlock.Variant.RIME, EphemeralCrustBlock.Restore.AIR);
        // Twelve slots 30 degrees apart are visited from a random start. For example, an offset of
        // 3 makes the first slot 90 degrees and the next 120, wrapping from 330 back to 0.
        int slots = 12;
        int offset = this.random.nextInt(slots);
        boolean anyAllowed = false;
        boolean anyDenied = false;
        // The loop ends when every slot has been tried, enough pillars were raised, or the base
        // ledger is full.
        for (int i = 0; i < slots && wanted > 0 && this.pillarBases.hasRoom(); i++) {
            double angle = ((i + offset) % slots) * (Math.PI * 2.0 / slots);
            // Slots sit PILLAR_RING blocks from the anchor's block centre at the anchor's height;
            // containing floors the coordinates before findPillarBase searches up and down.
            var column = BlockPos.containing(
                    anchor.getX() + 0.5 + Math.cos(angle) * MatriarchRules.PILLAR_RING,
                    anchor.getY(),
                    anchor.getZ() + 0.5 + Math.sin(angle) * MatriarchRules.PILLAR_RING);
            BlockPos base = findPillarBase(level, column);
            // Two slots can round to the same base, and a recorded base is skipped so one column
            // is never counted twice.
            if (base == null || this.pillarBases.contains(base.asLong())) {
                continue;
            }
            int placed = raiseColumn(level, crust, ice, base);
            // A refusal on a column's first block ends the whole pass. A column that placed
            // nothing for other reasons is passed over and counts as neither allowed nor denied.
            if (placed < 0) {
                anyDenied = true;
                break;
            } else if (placed > 0) {
                anyAllowed = true;
                this.pillarBases.tryAdd(base.asLong());
                wanted--;
                level.playSound(null, base, SoundEvents.GLASS_BREAK, SoundSource.HOSTILE, 0.8F, 1.6F);
            }
        }
        // One refusal with no placement sets the flag, and any placement clears it even alongside
        // a refusal.
        if (anyDenied || anyAllowed) {
            this.arenaDenied = anyDenied && !anyAllowed;
        }
    }

    /**
     * Places up to three ledgered ice blocks without pushing the arena past its cap;
     * returns -1 when the very first block is denied.
     */
    private int raiseColumn(ServerLevel level, EphemeralCrustBlock crust, BlockState ice, BlockPos base) {
        // A failed place is not counted and the next height is still tried. A refusal after at
        // least one placement returns the partial count, so the caller treats that column as
        // allowed.
        int placed = 0;
        for (int dy = 0; dy < MatriarchRules.PILLAR_HEIGHT; dy++) {
            BlockPos at = base.above(dy);
            if (!level.getBlockState(at).isAir() || !this.pillarBlocks.hasRoom()) {
                break;
            }
            if (!CreatureGriefing.mayAlter(level, this, at, NeroCreaturesConfig.BOSS_ARENA_BLOCKS,
                    CreatureGriefing.Change.PLACE, ice)) {
                return placed == 0 ? -1 : placed;
            }
            if (crust.place(level, at, ice, MatriarchRules.PILLAR_DECAY_TICKS)) {
                this.pillarBlocks.tryAdd(at.asLong());
                placed++;
            }
        }
        return placed;
    }

    /** The first of three consecutive air blocks sitting on solid ground near the ring. */
    @Nullable
    private static BlockPos findPillarBase(ServerLevel level, BlockPos column) {
        // Scans from three above to four below the ring point, top first, so the highest air block
        // on a sturdy top face wins. For example, with ground topping out one block below the ring
        // point, offsets 3 to 1 fail the sturdy test and offset 0 is chosen.
        for (int dy = 3; dy >= -4; dy--) {
            BlockPos base = column.above(dy);
            BlockPos below = base.below();
            if (!level.isLoaded(base) || !level.getBlockState(base).isAir()
                    || !level.getBlockState(below).isFaceSturdy(level, below, Direction.UP)) {
                continue;
            }
            BlockState under = level.getBlockState(below);
            if (under.getBlock() instanceof EphemeralCrustBlock
                    && under.getValue(EphemeralCrustBlock.RESTORE) == EphemeralCrustBlock.Restore.AIR) {
                // A standing tower already fills this column; never build on top of it.
                return null;
            }
            // An obstruction higher in the shaft rejects the whole column instead of trying a
            // lower base, as does the tower check above.
            for (int up = 1; up < MatriarchRules.PILLAR_HEIGHT; up++) {
                if (!level.getBlockState(base.above(up)).isAir()) {
                    return null;
                }
            }
            // Never entomb a living entity standing in the shaft.
            var space = new AABB(base.getX(), base.getY(), base.getZ(),
                    base.getX() + 1.0, base.getY() + MatriarchRules.PILLAR_HEIGHT, base.getZ() + 1.0);
            // The box covers the tower's full footprint and height, and any LivingEntity inside
            // it, mobs included, rejects the column.
            return level.getEntitiesOfClass(LivingEntity.class, space).isEmpty() ? base : null;
        }
        return null;
    }

    private void freezeFloor(ServerLevel level, BlockPos anchor, int phase) {
        int radius = MatriarchRules.floorRadius(phase);
        // Squared horizontal distance from the anchor's block centre avoids a square root. For
        // example, a radius of 6 gives 36, so a player 4 and 5 blocks off (16 + 25 = 41) is left
        // alone.
        double radiusSqr = (double) radius * radius;
        double cx = anchor.getX() + 0.5;
        double cz = anchor.getZ() + 0.5;
        // Only players are frozen, and the vertical band reaches four blocks either side of the
        // anchor.
        for (ServerPlayer player : level.players()) {
            if (player.isSpectator() || player.isCreative() || !player.onGround() || !player.canFreeze()) {
                continue;
            }
            double dx = player.getX() - cx;
            double dz = player.getZ() - cz;
            if (dx * dx + dz * dz > radiusSqr || Math.abs(player.getY() - anchor.getY()) > 4.0) {
                continue;
            }
            // freezeTicks receives the current and required freeze ticks with the phase, and its
            // result replaces the old value.
            player.setTicksFrozen(MatriarchRules.freezeTicks(
                    player.getTicksFrozen(), player.getTicksRequiredToFreeze(), phase));
        }
        // Particle count and spread grow with the radius; a radius of 6 gives 12 motes spread 3
        // blocks.
        level.sendParticles(ModParticles.RIME_MOTE.get(), cx, anchor.getY() + 0.2, cz,
                6 + radius, radius * 0.5, 0.05, radius * 0.5, 0.0);
        freezeWater(level, anchor, radius);
    }

    private void freezeWater(ServerLevel level, BlockPos anchor, int radius) {
        EphemeralCrustBlock crust = EphemeralCrustBlock.registered();
        if (crust == null || !this.frozenBlocks.hasRoom()) {
            return;
        }
        BlockState frozen = crust.stateFor(EphemeralCrustBlock.Variant.RIME, EphemeralCrustBlock.Restore.WATER);
        int done = 0;
        var at = new BlockPos.MutableBlockPos();
        // Up to 32 random samples per pass convert at most 8 sources, stopping early if the frozen
        // ledger fills.
        for (int attempt = 0; attempt < 32 && done < 8 && this.frozenBlocks.hasRoom(); attempt++) {
            // Offsets are drawn from a square and those outside the circle discarded. For example,
            // a radius of 5 gives nextInt(11) - 5, a range of -5 to 5, and the corner (5, 5) at 50
            // exceeds 25 and is dropped.
            int dx = this.random.nextInt(radius * 2 + 1) - radius;
            int dz = this.random.nextInt(radius * 2 + 1) - radius;
            if (dx * dx + dz * dz > radius * radius) {
                continue;
            }
            // Samples one or two blocks below the anchor's height.
            at.set(anchor.getX() + dx, anchor.getY() - 1 - this.random.nextInt(2), anchor.getZ() + dz);
            if (!level.isLoaded(at)) {
                continue;
            }
            BlockState state = level.getBlockState(at);
            // Only source water with air directly above qualifies, so flowing water and submerged
            // sources stay.
            if (!state.is(Blocks.WATER) || !state.getFluidState().isSource()
                    || !level.getBlockState(at.above()).isAir()) {
                continue;
            }
            BlockPos pos = at.immutable();
            // Unlike the pillar pass, a refusal here quietly abandons the rest of the pass and
            // leaves arenaDenied alone.
            if (!CreatureGriefing.mayAlter(level, this, pos, NeroCreaturesConfig.BOSS_ARENA_BLOCKS,
                    CreatureGriefing.Change.REPLACE, frozen)) {
                return;
            }
            // Placed with Restore.WATER so restoreOne can bring the source back.
            if (crust.place(level, pos, frozen, MatriarchRules.FROZEN_DECAY_TICKS)) {
                this.frozenBlocks.tryAdd(pos.asLong());
                done++;
            }
        }
    }

    /** A ledger entry is settled once our ice is gone; a vanished chunk waits. */
    private boolean isOurIce(ServerLevel level, long packed) {
        // True while the position is unloaded or still holds rime crust of either restore kind;
        // false once anything else stands there.
        BlockPos pos = BlockPos.of(packed);
        if (!level.isLoaded(pos)) {
            return true;
        }
        BlockState state = level.getBlockState(pos);
        return state.getBlock() instanceof EphemeralCrustBlock
                && state.getValue(EphemeralCrustBlock.VARIANT) == EphemeralCrustBlock.Variant.RIME;
    }

    private void pruneArena(ServerLevel level) {
        this.pillarBlocks.prune(pos -> isOurIce(level, pos));
        this.frozenBlocks.prune(pos -> isOurIce(level, pos));
        // Block ledgers are pruned first, so this check sees only surviving column blocks. A base
        // stays while any of the PILLAR_HEIGHT positions from itself upward is still in
        // pillarBlocks.
        this.pillarBases.prune(base -> {
            BlockPos b = BlockPos.of(base);
            for (int dy = 0; dy < MatriarchRules.PILLAR_HEIGHT; dy++) {
                if (this.pillarBlocks.contains(b.above(dy).asLong())) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Re-derives rime ice already standing around the anchor, so a freshly loaded boss
     * starts with ledgers that match the arena.
     */
    private void adoptArena(ServerLevel level) {
        // Without an anchor or after defeat nothing is adopted, so a beaten boss does not re-claim
        // ice.
        BlockPos anchor = this.controller.anchor();
        if (anchor == null || this.controller.isDefeated()) {
            return;
        }
        // Uses the phase-3 floor radius whatever the current phase, a square of side 2r + 1
        // checked over ten heights.
        int r = MatriarchRules.floorRadius(3);
        var at = new BlockPos.MutableBlockPos();
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                // Covers the frozen floor below and the raised columns above the anchor
                for (int dy = -3; dy <= 6; dy++) {
                    at.set(anchor.getX() + dx, anchor.getY() + dy, anchor.getZ() + dz);
                    if (!level.isLoaded(at)) {
                        continue;
                    }
                    BlockState state = level.getBlockState(at);
                    if (!(state.getBlock() instanceof EphemeralCrustBlock)
                            || state.getValue(EphemeralCrustBlock.VARIANT)
                            != EphemeralCrustBlock.Variant.RIME) {
                        continue;
                    }
                    // The restore kind picks the ledger: water-restoring crust is frozen floor,
                    // and anything else is treated as column ice.
                    boolean water = state.getValue(EphemeralCrustBlock.RESTORE)
                            == EphemeralCrustBlock.Restore.WATER;
                    ArenaLedger ledger = water ? this.frozenBlocks : this.pillarBlocks;
                    if (!ledger.tryAdd(at.asLong())) {
                        // Ledger full: restore the block rather than strand it
                        restoreOne(level, at.immutable());
                    } else if (!water) {
                        // The base is the pillar piece with no crust beneath it.
                        BlockPos below = at.below();
                        // Only a piece without crust beneath counts as a base, so stacked pieces
                        // are not; a full base ledger simply leaves the base unrecorded.
                        BlockState under = level.getBlockState(below);
                        if (!(under.getBlock() instanceof EphemeralCrustBlock)) {
                            this.pillarBases.tryAdd(at.asLong());
                        }
                    }
                }
            }
        }
    }

    /**
     * Both block ledgers are gathered into one list before any block changes, and bases get no
     * restore pass of their own.
     */
    private void restoreArena(ServerLevel level) {
        List<Long> all = new ArrayList<>(this.pillarBlocks.drain());
        all.addAll(this.frozenBlocks.drain());
        this.pillarBases.drain();
        for (long packed : all) {
            restoreOne(level, BlockPos.of(packed));
        }
    }

    /** Returns an ice square to its remembered state. */
    private static void restoreOne(ServerLevel level, BlockPos pos) {
        // Ice in unloaded chunks is left as is, and only rime crust is replaced. Flag 3 updates
        // neighbours and sends the change to clients.
        if (!level.isLoaded(pos)) {
            return;
        }
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof EphemeralCrustBlock)
                || state.getValue(EphemeralCrustBlock.VARIANT)
                        != EphemeralCrustBlock.Variant.RIME) {
            return;
        }
        level.setBlock(pos,
                state.getValue(EphemeralCrustBlock.RESTORE).state(),
                3);
    }

    @Override
    public void die(DamageSource cause) {
        // Base death handling runs first; restoring needs a server level and the latch accepting a
        // DEATH exit.
        super.die(cause);
        if (this.level() instanceof ServerLevel level && this.latch.claim(FightEndLatch.Exit.DEATH)) {
            restoreArena(level);
        }
    }

    @Override
    public void remove(Entity.RemovalReason reason) {
        // Unloading with a chunk or player and changing dimension count as UNLOAD. Every other
        // reason, including the KILLED removal that follows death, is DISCARD, and the latch
        // decides whether that exit still restores.
        var exit = reason == Entity.RemovalReason.UNLOADED_TO_CHUNK
                || reason == Entity.RemovalReason.UNLOADED_WITH_PLAYER
                || reason == Entity.RemovalReason.CHANGED_DIMENSION
                ? FightEndLatch.Exit.UNLOAD : FightEndLatch.Exit.DISCARD;
        if (this.level() instanceof ServerLevel level && this.latch.claim(exit)) {
            restoreArena(level);
        }
        super.remove(reason);
    }

    // -- The beam -----------------------------------------------------------------------

    /** A hitscan beam channeled at the target after a telegraph. */
    final class BlizzardBeamGoal extends Goal {

        /**
         * The phase is fixed at construction, and cooldown counts canUse calls. clipTick is the
         * channel timeline, running keeps the goal alive until that ends, and direction stays null
         * until the lock.
         */
        private final int phase;
        private int cooldown;
        private int clipTick;
        private boolean running;
        @Nullable
        private Vec3 direction;

        /**
         * Starting at half the scaled cooldown makes a phase's first beam come sooner than later
         * ones.
         */
        BlizzardBeamGoal(int phase) {
            this.phase = phase;
            this.cooldown = BossController.scaleCooldown(MatriarchRules.beamCooldown(phase)) / 2;
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            // The call that brings cooldown to zero still refuses, so the earliest start is the
            // following call.
            if (this.cooldown > 0) {
                this.cooldown--;
                return false;
            }
            LivingEntity target = RimeMatriarch.this.getTarget();
            return !RimeMatriarch.this.clock.busy()
                    && target != null && target.isAlive()
                    && RimeMatriarch.this.distanceTo(target) <= MatriarchRules.BEAM_RANGE;
        }

        @Override
        public boolean canContinueToUse() {
            // Ends only when tick clears running or the boss dies; losing the target does not cut
            // a channel short.
            return this.running && RimeMatriarch.this.isAlive();
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            // The goal selector then calls tick every game tick, which the clipTick timeline
            // relies on.
            return true;
        }

        @Override
        public void start() {
            this.running = true;
            this.direction = null;
            // The lead-in before the telegraph depends on whether the arena could be claimed.
            this.clipTick = -MatriarchRules.preTelegraph(!RimeMatriarch.this.arenaDenied);
            RimeMatriarch.this.getNavigation().stop();
            RimeMatriarch.this.playSound(SoundEvents.POLAR_BEAR_WARNING, 2.0F, 0.6F);
        }

        @Override
        public void stop() {
            this.running = false;
            this.direction = null;
            // The full scaled cooldown is set whether the channel finished or was interrupted.
            this.cooldown = BossController.scaleCooldown(MatriarchRules.beamCooldown(this.phase));
        }

        @Override
        public void tick() {
            // Off a server level nothing can fire, so the channel ends at once.
            if (!(RimeMatriarch.this.level() instanceof ServerLevel level)) {
                this.running = false;
                return;
            }
            LivingEntity target = RimeMatriarch.this.getTarget();
            // The boss turns toward the target only until the direction locks.
            if (this.direction == null && target != null) {
                RimeMatriarch.this.getLookControl().setLookAt(target, 30.0F, 30.0F);
            }
            Vec3 eye = RimeMatriarch.this.getEyePosition();
            if (this.clipTick == 0) {
                RimeMatriarch.this.visuals().playPose(VisualPose.ABILITY, MatriarchRules.BEAM_CLIP_TICKS);
            }
            // The & 3 test is zero every fourth tick, for negative values too in two's complement,
            // so motes appear at -8, -4, 0, 4 and so on, up to TELEGRAPH_TICKS.
            if (this.clipTick < MatriarchRules.TELEGRAPH_TICKS && (this.clipTick & 3) == 0) {
                // Gathering mote-swirl: particle work only during the telegraph
                level.sendParticles(ModParticles.RIME_MOTE.get(), eye.x, eye.y + 0.6, eye.z,
                        8, 0.6, 0.4, 0.6, 0.02);
            }
            if (this.clipTick == MatriarchRules.TELEGRAPH_TICKS) {
                // Lock on once, then hold the line: the player's wiggle room during the beam
                this.direction = target != null
                        ? target.getEyePosition().subtract(eye).normalize()
                        : RimeMatriarch.this.getLookAngle();
                ModSounds.RIME_MATRIARCH_BEAM.play(RimeMatriarch.this);
            }
            // Before the lock direction is null, so nothing fires even where beamLive agrees.
            Vec3 locked = this.direction;
            if (locked != null && MatriarchRules.beamLive(this.clipTick)) {
                fire(level, eye, locked, MatriarchRules.beamPulse(this.clipTick));
            }
            // The increment follows the tick's work, so the last tick handled is BEAM_CLIP_TICKS -
            // 1.
            if (++this.clipTick >= MatriarchRules.BEAM_CLIP_TICKS) {
                this.running = false;
            }
        }

        private void fire(ServerLevel level, Vec3 from, Vec3 dir, boolean pulse) {
            Vec3 to = from.add(dir.scale(MatriarchRules.BEAM_RANGE));
            // Walls stop the beam visually and mechanically
            HitResult block = level.clip(new ClipContext(
                    from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, RimeMatriarch.this));
            // On a miss blockDistance is infinite, so beamReaches sees no wall, and the drawn
            // length falls back to BEAM_RANGE.
            double blockDistance = block.getType() == HitResult.Type.MISS
                    ? Double.POSITIVE_INFINITY
                    : from.distanceTo(block.getLocation());
            double drawn = Math.min(blockDistance, MatriarchRules.BEAM_RANGE);
            // One snowball particle every 1.5 blocks from one block out; a wall 5 blocks away
            // gives particles at 1, 2.5 and 4.
            for (double d = 1.0; d < drawn; d += 1.5) {
                Vec3 p = from.add(dir.scale(d));
                level.sendParticles(ParticleTypes.ITEM_SNOWBALL, p.x, p.y, p.z, 1, 0.1, 0.1, 0.1, 0.0);
            }
            // Particles draw on every live tick, but damage lands only on pulse ticks.
            if (!pulse) {
                return;
            }
            DamageSource source = RimeMatriarch.this.damageSources().mobAttack(RimeMatriarch.this);
            float damage = MatriarchRules.beamDamage(this.phase);
            int hit = 0;
            // 676 is 26 squared, so players more than 26 blocks from the eye are not tested.
            double reachSqr = 676.0;
            for (ServerPlayer player : level.players()) {
                // Only hits that hurtServer accepted count toward the cap, so ignored damage uses
                // no slot.
                if (hit >= MatriarchRules.MAX_BEAM_VICTIMS) {
                    break;
                }
                if (player.isSpectator() || !player.isAlive()
                        || player.distanceToSqr(from) > reachSqr) {
                    continue;
                }
                // The widened player box is intersected with the full-length beam, and beamReaches
                // compares that entry distance with the wall distance.
                Optional<Vec3> on = player.getBoundingBox().inflate(0.3).clip(from, to);
                if (on.isEmpty()
                        || !MatriarchRules.beamReaches(blockDistance, from.distanceTo(on.get()))) {
                    continue;
                }
                if (player.hurtServer(level, source, damage)) {
                    hit++;
                    if (player.canFreeze()) {
                        // Each hit adds 40 freeze ticks, capped at 40 above the threshold. For
                        // example, with 140 required and 150 current, 190 is clamped to 180.
                        player.setTicksFrozen(Mth.clamp(
                                player.getTicksFrozen() + 40, 0, player.getTicksRequiredToFreeze() + 40));
                    }
                }
            }
        }
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.RIME_MATRIARCH_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return ModSounds.RIME_MATRIARCH_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.RIME_MATRIARCH_DEATH.get();
    }

    /**
     * Returns the CreatureSound itself, while the hooks above unwrap theirs with get().
     */
    @Override
    public CreatureSound summonSound() {
        return ModSounds.RIME_MATRIARCH_SUMMON;
    }
}
