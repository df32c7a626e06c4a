package za.co.weldedor.nerocreatures.entity.glacira;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.IntSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ShearsItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import za.co.weldedor.nerocreatures.bestiary.BestiaryProgress;
import za.co.weldedor.nerocreatures.config.NeroCreaturesConfig;
import za.co.weldedor.nerocreatures.entity.ai.shared.CadenceTimer;
import za.co.weldedor.nerocreatures.entity.ai.shared.EcosystemTags;
import za.co.weldedor.nerocreatures.entity.ai.shared.HerdCohesionGoal;
import za.co.weldedor.nerocreatures.entity.ai.shared.HerdMember;
import za.co.weldedor.nerocreatures.entity.ai.shared.PreyFleeGoal;
import za.co.weldedor.nerocreatures.entity.ai.shared.ProductTimer;
import za.co.weldedor.nerocreatures.entity.base.CreatureTier;
import za.co.weldedor.nerocreatures.entity.tame.LivestockCreature;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.gallery.GalleryDisplays;
import za.co.weldedor.nerocreatures.registry.ModParticles;
import za.co.weldedor.nerocreatures.registry.ModSounds;
import za.co.weldedor.nerocreatures.trait.TraitEffects;
import za.co.weldedor.nerocreatures.trait.TraitPool;
import za.co.weldedor.nerocreatures.world.CreatureGriefing;

/**
 * Rime Yak - Glacira's livestock. Carries a small cold aura that cools nearby players,
 * chills nearby enemies and freezes still water beside it, grows wool in stages that
 * Shears harvest as Rime Wool, and yields Coolant Milk into a Bucket on its own
 * cooldown.
 *
 * <p><b>Cold aura.</b> A self-tick pass, not a goal: every
 * {@link RimeYakRules#AURA_INTERVAL} ticks it scans a box around the yak for up to
 * {@link RimeYakRules#MAX_AURA_TARGETS} living targets within
 * {@link RimeYakRules#AURA_RADIUS}, puts out fires on them, cools players through
 * {@link GlaciraHooks#cooling()} and raises the frozen ticks of freezable enemies
 * without fully freezing them. Still water source blocks within
 * {@link RimeYakRules#FREEZE_RADIUS} turn to Frosted Ice, gated by
 * {@link CreatureGriefing#mayAlter} and the {@code RIME_YAK_FREEZES_WATER} config, and
 * counted against a live cap through a per-yak {@link ArrayDeque} of deadlines. The
 * whole pass is skipped when far-ticking.</p>
 *
 * <p><b>Coat.</b> A {@link ProductTimer} with 3 stages; at the top stage Shears yield
 * Rime Wool, with {@link TraitEffects#productRolls} raising the yield.</p>
 *
 * <p><b>Coolant Milk.</b> A Bucket on a non-baby yields Coolant Milk once the persisted
 * {@link #MILK_KEY} cooldown has run out. Shearing and milking both call
 * {@link LivestockCreature#markHusbanded()}.</p>
 *
 * <p><b>Predator flee.</b> {@link PreyFleeGoal} from {@link EcosystemTags#PREDATORS},
 * with {@link HerdCohesionGoal} keeping the herd together. At night a content yak
 * holds a REST pose until something disturbs it.</p>
 */
public class RimeYak extends LivestockCreature implements HerdMember {
    private static final String WOOL_KEY = "nerocreatures:wool";
    private static final String MILK_KEY = "nerocreatures:milk_cooldown";
    private static final int SLEEP_CHECK_TICKS = 40;
    private static final Identifier RIME_WOOL = Identifier.fromNamespaceAndPath("nerocreatures", "rime_wool");
    private static final Identifier COOLANT_MILK = Identifier.fromNamespaceAndPath("nerocreatures", "coolant_milk");

    private static volatile IntSupplier woolRegrowTicks = () -> RimeYakRules.DEFAULT_WOOL_REGROW_TICKS;
    private static volatile IntSupplier milkCooldownTicks = () -> RimeYakRules.DEFAULT_MILK_COOLDOWN_TICKS;

    private final ProductTimer wool;
    private final CadenceTimer auraCadence = new CadenceTimer(RimeYakRules.AURA_INTERVAL);
    /**
     * Deadlines (gameTime) of frosted blocks placed by this yak. Purged lazily once each
     * deadline passes, so the size counts the yak's recent freezes.
     */
    private final Deque<Long> frosted = new ArrayDeque<>(RimeYakRules.MAX_LIVE_FROSTED);
    private int milkCooldown;
    /** Server-side clock feeding wool growth; not persisted. */
    private int growthClock;
    /** Herd alarm deadline; see {@link HerdMember#raiseAlarm}. */
    private long alarmUntil = Long.MIN_VALUE;

    private Vec3 alarmThreat = Vec3.ZERO;

    public RimeYak(EntityType<? extends RimeYak> type, Level level) {
        super(type, level, CreatureTier.COMMON);
        // The regrow time is read from the supplier only here and clamped to at least 1200 ticks,
        // so a later configure() call affects only yaks built after it.
        this.wool = new ProductTimer(
                RimeYakRules.woolRegrowTicks(woolRegrowTicks.getAsInt()),
                RimeYakRules.WOOL_STAGES,
                RimeYakRules.WOOL_YIELD_CAP);
        this.wool.setProgress(this.wool.regrowTicks()); // born with a full coat
        syncVisuals();
    }

    /** Replaces the wool regrow and milk cooldown suppliers; null keeps the current one. */
    public static void configure(IntSupplier regrow, IntSupplier milkCooldown) {
        if (regrow != null) woolRegrowTicks = regrow;
        if (milkCooldown != null) milkCooldownTicks = milkCooldown;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivestockCreature.createPetAttributes(CreatureTier.COMMON)
                .add(Attributes.MAX_HEALTH, 26.0)
                .add(Attributes.MOVEMENT_SPEED, 0.18)
                .add(Attributes.ARMOR, 2.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.4)
                .add(Attributes.ATTACK_DAMAGE, 3.0);
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Predators panic the herd long before they reach it.
        goalSelector.addGoal(1, new PreyFleeGoal(
                this, EcosystemTags.PREDATORS, RimeYakRules.AURA_RADIUS + 4.0, 14.0, 30, 100, 1.5));
        // Keep close to the rest of the herd.
        goalSelector.addGoal(5, new HerdCohesionGoal(this, 18.0, 7.0, 60, 1.0));
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        if (tickCount % SLEEP_CHECK_TICKS == 0) updateSleep(level);

        // Growth runs before the far-tick check, so wool and the milk cooldown keep advancing
        // while the aura is skipped. Every GROWTH_STEP (20) AI steps both timers move by 20, so
        // the default 6000-tick regrow takes 300 batches. growthClock is not saved, so a reload
        // can drop up to 19 ticks.
        if (++growthClock >= RimeYakRules.GROWTH_STEP) {
            growthClock = 0;
            // Babies grow no wool, but the milk cooldown below still runs down.
            if (!isBaby()) {
                wool.advance(RimeYakRules.GROWTH_STEP);
            }
            milkCooldown = RimeYakRules.coolDown(milkCooldown, RimeYakRules.GROWTH_STEP);
            syncVisuals();
        }

        // Far-tick: far from any player skips the aura scan entirely.
        if (farTick().skip(this) || !auraCadence.ready(level.getGameTime(), getId())) return;
        auraPass(level);
    }

    /** One bounded aura scan: cool, chill and freeze around the yak. */
    private void auraPass(ServerLevel level) {
        AABB box = getBoundingBox().inflate(
                RimeYakRules.AURA_RADIUS, RimeYakRules.AURA_RADIUS / 3.0, RimeYakRules.AURA_RADIUS);
        List<LivingEntity> found = new ArrayList<>(RimeYakRules.MAX_AURA_TARGETS);
        // The cap of 12 applies before the distance check below, so a crowded box can leave fewer
        // than 12 targets actually inside the aura. Other yaks and Frost Lurkers are never
        // touched.
        level.getEntities(EntityTypeTest.forClass(LivingEntity.class), box,
                e -> e != this && e.isAlive() && !(e instanceof RimeYak) && !(e instanceof FrostLurker),
                found, RimeYakRules.MAX_AURA_TARGETS);

        for (LivingEntity target : found) {
            // The box reaches 6 blocks sideways but only 2 up and down, and its corners lie beyond
            // 6 blocks. This keeps only targets within 6 blocks of the yak's position.
            if (!RimeYakRules.inAura(distanceToSqr(target))) continue;
            if (target.isOnFire()) {
                target.clearFire();
            }
            if (target instanceof ServerPlayer player) {
                if (!player.isSpectator()) GlaciraHooks.cooling().cool(player, 40);
            } else if (target instanceof Enemy && target.canFreeze()) {
                // Raise the chill toward MOB_CHILL_TICKS without reaching a full freeze.
                target.setTicksFrozen(RimeYakRules.chillTicks(
                        target.getTicksFrozen(), target.getTicksRequiredToFreeze()));
            }
        }

        freezeWater(level);
        long now = level.getGameTime();
        // If passes come exactly AURA_INTERVAL apart, this 40-tick window in each 100-tick period
        // catches exactly one pass, so the ring shows about once every RING_EVERY_TICKS.
        if (now % RimeYakRules.RING_EVERY_TICKS < RimeYakRules.AURA_INTERVAL) {
            auraRing(level);
        }
        if (random.nextInt(2) == 0) {
            // A breath puff in front of the muzzle.
            Vec3 look = getLookAngle();
            level.sendParticles(ParticleTypes.CLOUD,
                    getX() + look.x * 0.9, getEyeY() - 0.1, getZ() + look.z * 0.9,
                    2, 0.05, 0.02, 0.05, 0.01);
        }
    }

    /**
     * The rime ring around the yak. A fixed handful of points on the aura circumference
     * keeps the particle cost flat no matter how wide the radius.
     */
    private void auraRing(ServerLevel level) {
        final int points = 12;
        for (int i = 0; i < points; i++) {
            double a = 2.0 * Math.PI * i / points;
            level.sendParticles(ModParticles.RIME_MOTE.get(),
                    getX() + Math.cos(a) * RimeYakRules.AURA_RADIUS, getY() + 0.3,
                    getZ() + Math.sin(a) * RimeYakRules.AURA_RADIUS,
                    1, 0.0, 0.05, 0.0, 0.0);
        }
    }

    /**
     * Try freezing one still-water source block near the yak, gated through
     * {@link CreatureGriefing}; the placed Frosted Ice melts on a scheduled tick, and
     * recent freezes count against a small live cap.
     */
    private void freezeWater(ServerLevel level) {
        if (!NeroCreaturesConfig.RIME_YAK_FREEZES_WATER.get()) return;
        long now = level.getGameTime();
        // Deadlines are appended as now plus the fixed FROSTED_TRACK_TICKS, so the deque stays in
        // ascending order and only its head needs checking. Tracking outlasts the 60 to 120 tick
        // melt, so with MAX_LIVE_FROSTED at 8 a yak places at most 8 ice blocks per 1200 ticks.
        while (!frosted.isEmpty() && frosted.peekFirst() <= now) {
            frosted.pollFirst(); // deadline passed
        }
        int budget = RimeYakRules.freezeBudget(true, 0, frosted.size());
        if (budget <= 0) return;

        BlockPos feet = blockPosition();
        int r = RimeYakRules.FREEZE_RADIUS;
        // One random starting offset, then a full wrap-around walk: a random cell can be
        // water while the next is stone, and one miss must not waste the pass.
        int side = r * 2 + 1;
        // With FREEZE_RADIUS 2 the square is 5 by 5, so cell runs 0 to 24. cell % 5 - 2 is the x
        // offset and cell / 5 - 2 the z offset, so cell 13 is (+1, 0). Both layers reuse the same
        // start.
        int start = random.nextInt(side * side);
        BlockState ice = Blocks.FROSTED_ICE.defaultBlockState();
        for (int dy = -1; dy <= 0; dy++) {
            for (int i = 0; i < side * side; i++) {
                int cell = (start + i) % (side * side);
                BlockPos pos = feet.offset(cell % side - r, dy, cell / side - r);
                // Cells in unloaded chunks are skipped instead of read.
                if (!level.isLoaded(pos)) continue;
                BlockState state = level.getBlockState(pos);
                boolean source = state.is(Blocks.WATER) && state.getFluidState().isSource();
                // Only still source blocks reach this check, so stillSource is passed as true.
                // Open air above is required, and a living entity in the cell blocks the freeze.
                if (!source || !RimeYakRules.freezable(true,
                        level.getBlockState(pos.above()).isAir(), occupied(level, pos))) continue;
                boolean allowed = CreatureGriefing.mayAlter(level, this, pos,
                        NeroCreaturesConfig.RIME_YAK_FREEZES_WATER, CreatureGriefing.Change.REPLACE, ice);
                // A refusal from CreatureGriefing ends the whole pass instead of trying the next
                // cell. An allowed cell is frozen and the pass stops after that one block.
                if (RimeYakRules.freezeBudget(allowed, 0, frosted.size()) <= 0) return;
                level.setBlockAndUpdate(pos, ice);
                // Scheduled melt (randomized per block so ice thaws unevenly), tracked
                // with a longer deadline for the live count.
                level.scheduleTick(pos, Blocks.FROSTED_ICE,
                        RimeYakRules.FROSTED_MELT_MIN_TICKS + random.nextInt(
                                RimeYakRules.FROSTED_MELT_MAX_TICKS - RimeYakRules.FROSTED_MELT_MIN_TICKS + 1));
                frosted.addLast(now + RimeYakRules.FROSTED_TRACK_TICKS);
                return; // one block per pass
            }
        }
    }

    private static boolean occupied(ServerLevel level, BlockPos pos) {
        // Any living entity whose box meets the one-block cell counts, the yak itself included.
        return !level.getEntitiesOfClass(Entity.class, new AABB(pos), Entity::isAlive).isEmpty();
    }

    /** Yaks bed down at night when content - and wake the instant something needs them. */
    private void updateSleep(ServerLevel level) {
        // Every condition must hold: dark outside, no path in progress, no target or attacker, not
        // in love, and no herd alarm still running. alarmUntil starts at Long.MIN_VALUE, so a yak
        // that was never alarmed passes the alarm check.
        boolean sleep = level.isDarkOutside()
                && getNavigation().isDone()
                && getTarget() == null
                && getLastHurtByMob() == null
                && !isInLove()
                && alarmUntil < level.getGameTime();
        VisualPose pose = visuals().pose();
        // Only IDLE and REST are swapped, so an ABILITY pose or any other pose is left alone.
        if (sleep && pose == VisualPose.IDLE) {
            visuals().holdPose(VisualPose.REST);
        } else if (!sleep && pose == VisualPose.REST) {
            visuals().holdPose(VisualPose.IDLE);
        }
    }

    private void syncVisuals() {
        visuals().setStage(wool.stage());
    }

    /** {@code true} once the yak carries a full, shearable coat. */
    public boolean woolReady() {
        // Reads the stage mirrored by syncVisuals, which runs after every growth batch, every
        // shearing and every load.
        return visuals().stage() >= RimeYakRules.WOOL_STAGES;
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Gallery displays bypass both shearing and milking.
        if (GalleryDisplays.isDisplay(this)) return GalleryDisplays.interact(this, player, hand);
        ItemStack held = player.getItemInHand(hand);

        // Shears: harvest a full coat as Rime Wool.
        if (!held.isEmpty() && held.getItem() instanceof ShearsItem && !isBaby()) {
            return BestiaryProgress.noteHarvest(player, this, shear(player, hand, held));
        }

        // Bucket: yield Coolant Milk on the cooldown.
        if (!held.isEmpty() && held.is(Items.BUCKET) && !isBaby()) {
            return BestiaryProgress.noteHarvest(player, this, milk(player, hand, held));
        }

        return super.mobInteract(player, hand);
    }

    private InteractionResult shear(Player player, InteractionHand hand, ItemStack shears) {
        // On the client the answer comes from the visual stage. The server path below checks the
        // wool timer and spends the coat.
        if (!(level() instanceof ServerLevel server)) {
            return woolReady() ? InteractionResult.SUCCESS : InteractionResult.PASS;
        }

        Item woolItem = BuiltInRegistries.ITEM.getValue(RIME_WOOL);
        // An unregistered id resolves to Air in the defaulted item registry. That case, or a coat
        // that is not ready, returns PASS before any shears durability is spent.
        if (woolItem == Items.AIR || !wool.isReady()) {
            return InteractionResult.PASS;
        }
        int rolls = TraitEffects.productRolls(traits(), TraitPool.get(), random);
        // With base 2 and cap 6, 0 or 1 rolls give 2 wool, 2 rolls give 4, and 3 or more give 6.
        int count = wool.harvest(RimeYakRules.WOOL_BASE_YIELD,
                base -> RimeYakRules.woolYield(base, rolls, RimeYakRules.WOOL_YIELD_CAP));
        if (count > 0) {
            spawnAtLocation(server, new ItemStack(woolItem, count));
        }
        // Durability is spent even when the harvest count is 0.
        shears.hurtAndBreak(1, player,
                hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
        markHusbanded();
        server.playSound(null, blockPosition(), SoundEvents.SHEEP_SHEAR, SoundSource.PLAYERS, 1f, 0.8f);
        visuals().playPose(VisualPose.ABILITY, RimeYakRules.SHIVER_TICKS);
        ModSounds.RIME_YAK_SHIVER.play(this);
        syncVisuals();
        return InteractionResult.SUCCESS_SERVER;
    }

    private InteractionResult milk(Player player, InteractionHand hand, ItemStack bucket) {
        // The client answers SUCCESS without checking the cooldown; only the server fills the
        // bucket.
        if (!(level() instanceof ServerLevel server)) {
            return InteractionResult.SUCCESS;
        }

        Item milkItem = BuiltInRegistries.ITEM.getValue(COOLANT_MILK);
        if (milkItem == Items.AIR
                || !RimeYakRules.mayMilk(isBaby(), milkCooldown)) {
            return InteractionResult.PASS;
        }
        player.setItemInHand(hand,
                ItemUtils.createFilledResult(bucket, player, new ItemStack(milkItem)));
        // The cooldown supplier is read at each milking, so a configure() change applies from the
        // next milking. The result is never below 200 ticks.
        milkCooldown = RimeYakRules.milkCooldownTicks(milkCooldownTicks.getAsInt());
        markHusbanded();
        server.playSound(null, blockPosition(), SoundEvents.COW_MILK, SoundSource.PLAYERS, 1f, 0.9f);
        visuals().playPose(VisualPose.ABILITY, RimeYakRules.SHIVER_TICKS);
        ModSounds.RIME_YAK_SHIVER.play(this);
        return InteractionResult.SUCCESS_SERVER;
    }

    // ---- HerdMember ----

    @Override
    public void raiseAlarm(Vec3 threat, long untilGameTime) {
        this.alarmThreat = threat;
        this.alarmUntil = untilGameTime; // keeps the yak awake until then
    }

    @Override
    public long alarmUntil() {
        return alarmUntil;
    }

    @Override
    public Vec3 alarmThreat() {
        return alarmThreat;
    }

    // ---- Sounds ----

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.RIME_YAK_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return ModSounds.RIME_YAK_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.RIME_YAK_DEATH.get();
    }

    @Override
    protected float getSoundVolume() {
        return 0.80f;
    }

    // ---- Persistence ----

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt(WOOL_KEY, wool.progress());
        output.putInt(MILK_KEY, milkCooldown);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A missing key loads as a full coat, the same as a newly spawned yak.
        wool.setProgress(input.getIntOr(WOOL_KEY, wool.regrowTicks()));
        // A negative stored cooldown is clamped to 0, which means milk is ready.
        milkCooldown = Math.max(0, input.getIntOr(MILK_KEY, 0));
        syncVisuals();
    }
}
