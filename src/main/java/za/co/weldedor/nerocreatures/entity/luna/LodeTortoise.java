package za.co.weldedor.nerocreatures.entity.luna;

import java.util.function.IntSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.bestiary.BestiaryProgress;
import za.co.weldedor.nerocreatures.config.NeroCreaturesConfig;
import za.co.weldedor.nerocreatures.entity.ai.shared.CadenceTimer;
import za.co.weldedor.nerocreatures.entity.ai.shared.EcosystemTags;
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

/**
 * Lode Tortoise — common-tier livestock. It grazes near blocks of a nodule family and grows
 * NODULES of that family's ore on its shell; a pickaxe harvests them once they are grown.
 */
public class LodeTortoise extends LivestockCreature implements HerdMember {

    /**
     * Save keys. Renaming either makes existing tortoises load with no progress and no family,
     * since reads fall back to 0 and -1.
     */
    private static final String PROGRESS_KEY = "nerocreatures:nodules";
    private static final String FAMILY_KEY = "nerocreatures:nodule_family";
    private static final int GRAZE_POSE_TICKS = 48;
    /** How often, in ticks, the tortoise checks whether it should sleep. */
    private static final int SLEEP_CHECK_TICKS = 40;
    /** Upper bound on block reads per graze. The 9x5x9 scan box holds 405 cells. */
    private static final int MAX_GRAZE_READS = 405;

    /** Occasional extra drop on harvest, resolved through the item registry. */
    private static final Identifier LODE_SCUTE = Identifier.fromNamespaceAndPath("nerocreatures", "lode_scute");

    /** Block tag of each nodule family, indexed by {@link NoduleFamily#ordinal()}. */
    private static final TagKey<Block>[] FAMILY_TAGS = familyTags();

    /** Builds the family tag table, one {@code nerocreatures} block tag per family. */
    @SuppressWarnings("unchecked")
    private static TagKey<Block>[] familyTags() {
        // Built from values(), so reordering or adding families keeps the ordinals and the table
        // in step.
        NoduleFamily[] families = NoduleFamily.values();
        TagKey<Block>[] tags = new TagKey[families.length];
        for (NoduleFamily f : families) {
            tags[f.ordinal()] = TagKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("nerocreatures", f.tagPath()));
        }
        return tags;
    }

    /** Regrow time and harvest cap, pushed in through {@link #configure}. */
    private static volatile IntSupplier regrowTicks = () -> NoduleRules.DEFAULT_REGROW_TICKS;
    /**
     * Harvest cap used until configure replaces it. Both suppliers are volatile so a supplier set
     * on one thread is seen by the ticking thread.
     */
    private static volatile IntSupplier yieldCap = () -> NoduleRules.DEFAULT_YIELD_CAP;

    /** Replaces the regrow time and harvest cap suppliers; a null argument keeps the current one. */
    public static void configure(@Nullable IntSupplier regrow, @Nullable IntSupplier cap) {
        // A null argument leaves the matching supplier as it was, so a caller can update just one.
        if (regrow != null) regrowTicks = regrow;
        if (cap != null) yieldCap = cap;
    }

    /**
     * Its regrow time is fixed at construction, so a later configure call only reaches tortoises
     * created afterwards.
     */
    private final ProductTimer nodules;
    /** Spaces out grazes; staggered per entity by its id. */
    private final CadenceTimer grazeCadence = new CadenceTimer(NoduleRules.GRAZE_INTERVAL);
    /** What we are growing, once we have grazed it. Null until a graze finds a family block. */
    @Nullable
    private NoduleFamily family;
    /** Herd alarm: game time until which the alarm lasts, and where the threat is. */
    private long alarmUntil = Long.MIN_VALUE;
    private Vec3 alarmThreat = Vec3.ZERO;

    public LodeTortoise(EntityType<? extends LodeTortoise> entityType, Level level) {
        super(entityType, level, CreatureTier.COMMON);
        // The regrow time is read once per tortoise, never below 1200 ticks.
        nodules = new ProductTimer(Math.max(1200, regrowTicks.getAsInt()), NoduleRules.MAX_STAGE, 64);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivestockCreature.createPetAttributes(CreatureTier.COMMON)
                .add(Attributes.MAX_HEALTH, 30.0).add(Attributes.MOVEMENT_SPEED, 0.12)
                .add(Attributes.ARMOR, 8.0).add(Attributes.KNOCKBACK_RESISTANCE, 0.6)
                .add(Attributes.ATTACK_DAMAGE, 2.0);
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Flees predators.
        goalSelector.addGoal(1, new PreyFleeGoal(this, EcosystemTags.PREDATORS, 10.0, 12.0, 40, 100, 1.4));
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        // This runs before the nodule gate below, so babies and tortoises with nodules disabled
        // still sleep and wake.
        if (tickCount % SLEEP_CHECK_TICKS == 0) updateSleep(level);
        // Nodules may be disabled by config, and babies do not grow them.
        if (!NoduleRules.mayGrow(NeroCreaturesConfig.LODE_TORTOISE_NODULES.get(), isBaby())) return;
        // Grazing runs on its cadence and is skipped on far-away ticks.
        if (!farTick().skip(this) && grazeCadence.ready(level.getGameTime(), getId())) {
            // Null when no family block is in range; onGraze decides what that means for the
            // current growth.
            NoduleFamily grazed = graze(level);
            NoduleRules.GrazeResult result =
                    NoduleRules.onGraze(family, nodules.stage(), nodules.isReady(), grazed);
            // Order matters: progress is reset and the family replaced before growthTicks reads
            // the family for this graze.
            if (result.resetProgress()) nodules.setProgress(0);
            family = result.family();
            if (result.growing()) {
                nodules.advance(NoduleRules.growthTicks(NoduleRules.GRAZE_INTERVAL, family));
                visuals().playPose(VisualPose.ABILITY, GRAZE_POSE_TICKS);
                ModSounds.LODE_TORTOISE_GRAZE.play(this);
            }
            // Synced on every graze, not only when growing, so a reset or a family change reaches
            // the visuals.
            syncVisuals();
            return;
        }
    }

    /**
     * The family of the nearest family block around the tortoise, or {@code null} if none is
     * found within the scan.
     */
    @Nullable
    private NoduleFamily graze(ServerLevel level) {
        int reads = 0;
        // Positions come nearest first, so the first family block found is the closest one.
        for (BlockPos at : BlockPos.withinBoxByManhattanDistance(blockPosition(),
                NoduleRules.GRAZE_RADIUS, NoduleRules.GRAZE_VERTICAL, NoduleRules.GRAZE_RADIUS)) {
            if (++reads > MAX_GRAZE_READS) break;
            // Unloaded positions are skipped, so grazing near a chunk edge does not read into
            // unloaded chunks.
            if (!level.isLoaded(at)) continue;
            BlockState state = level.getBlockState(at);
            if (state.isAir()) continue;
            // Families are checked in declaration order.
            for (NoduleFamily candidate : NoduleFamily.values()) {
                // A block tagged for several families resolves to the one declared first.
                if (state.is(FAMILY_TAGS[candidate.ordinal()])) return candidate;
            }
        }
        return null;
    }

    /** Rests while it is dark outside and the tortoise is idle, unthreatened and not in love;
     *  wakes up otherwise. */
    private void updateSleep(ServerLevel level) {
        boolean sleep = level.isDarkOutside() && getNavigation().isDone()
                && getTarget() == null && getLastHurtByMob() == null && !isInLove();
        VisualPose pose = visuals().pose();
        // Only IDLE and REST swap, so a graze pose or another held pose is never cut off by the
        // sleep check.
        if (sleep && pose == VisualPose.IDLE) {
            visuals().holdPose(VisualPose.REST);
        } else if (!sleep && pose == VisualPose.REST) {
            visuals().holdPose(VisualPose.IDLE);
        }
    }

    /**
     * Pushes the nodule growth stage and the family variant to the visuals, with a glint when
     * the nodules become fully grown.
     */
    private void syncVisuals() {
        // Without a family the shell shows stage 0, whatever the timer holds.
        int stage = family == null ? 0 : nodules.stage();
        // This compares against the visual stage before setStage below, so the glint fires once on
        // reaching stage 3, not on every sync while grown. Moving setStage above this would
        // suppress it.
        if (stage >= NoduleRules.MAX_STAGE && visuals().stage() < NoduleRules.MAX_STAGE
                && level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ModParticles.NODULE_GLINT.get(),
                    getX(), getY() + getBbHeight(), getZ(), 3, 0.3, 0.1, 0.3, 0.0);
        }
        visuals().setStage(stage);
        visuals().setVariant(family == null ? 0 : family.variant());
    }

    /** True when a nodule is grown and waiting to be mined off. */
    public boolean noduleReady() { return visuals().stage() >= NoduleRules.MAX_STAGE; }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Gallery displays intercept all interaction.
        if (GalleryDisplays.isDisplay(this)) return GalleryDisplays.interact(this, player, hand);
        ItemStack held = player.getItemInHand(hand);
        // A pickaxe on an adult harvests the nodules; this branch always returns.
        if (!held.isEmpty() && held.typeHolder().is(ItemTags.PICKAXES) && !isBaby()) {
            // Only the server harvests. The client answers from the synced visual stage so its
            // response matches what the server will do.
            if (level() instanceof ServerLevel serverLevel) {
                // Each of these cases passes the interaction on, and the pickaxe takes no damage.
                if (!NeroCreaturesConfig.LODE_TORTOISE_NODULES.get() || family == null || !nodules.isReady()) {
                    return InteractionResult.PASS; // nothing grown yet
                }
                NoduleFamily shed = family;
                // Trait rolls and the cap are read once, outside the yield function.
                int rolls = TraitEffects.productRolls(traits(), TraitPool.get(), random);
                int cap = yieldCap.getAsInt();
                // A count of 0 spawns no nodule item, but the scute roll, tool damage and sound
                // still follow.
                int count = nodules.harvest(shed.baseYield(), base -> NoduleRules.harvestYield(base, rolls, cap));
                if (count > 0) spawnAtLocation(serverLevel, new ItemStack(yieldItem(shed), count));
                // A harvest may also shed a scute.
                if (NoduleRules.shedsScute(random.nextFloat())) {
                    Item scute = BuiltInRegistries.ITEM.getValue(LODE_SCUTE);
                    if (scute != Items.AIR) { // the item registry falls back to AIR for an absent entry
                        spawnAtLocation(serverLevel, new ItemStack(scute));
                    }
                }
                // Damage goes to the slot of the hand actually used, so an off-hand pickaxe wears
                // too.
                held.hurtAndBreak(1, player, hand == InteractionHand.MAIN_HAND
                        ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
                serverLevel.playSound(null, blockPosition(), SoundEvents.STONE_BREAK, SoundSource.NEUTRAL, 1.0F, 0.8F);
                markHusbanded();
                syncVisuals();
                return BestiaryProgress.noteHarvest(player, this, InteractionResult.SUCCESS_SERVER);
            }
            return noduleReady() ? InteractionResult.SUCCESS : InteractionResult.PASS;
        }
        return super.mobInteract(player, hand);
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        EntitySpawnReason spawnReason, @Nullable SpawnGroupData groupData) {
        groupData = super.finalizeSpawn(level, difficulty, spawnReason, groupData);
        // A naturally spawned adult may start with a family and some nodule growth.
        if (!isBaby() && (spawnReason == EntitySpawnReason.NATURAL || spawnReason == EntitySpawnReason.CHUNK_GENERATION)) {
            // Seeding applies only to naturally spawned or chunk-generated adults. The stage comes
            // from a 0-99 roll and the family from a 0-999 roll.
            int stage = NoduleRules.seedStage(random.nextInt(100));
            NoduleFamily started = NoduleRules.seedFamily(stage, random.nextInt(1000));
            // A null family seeds nothing, leaving progress and visuals at their defaults.
            if (started != null) {
                family = started;
                // Progress is scaled against this tortoise's own regrow time.
                nodules.setProgress(NoduleRules.seedProgress(stage,
                        nodules.regrowTicks(), random.nextDouble()));
                syncVisuals();
            }
        }
        return groupData;
    }

    /** The item a harvest of this family yields. */
    static Item yieldItem(NoduleFamily family) {
        // There is no default branch, so the enum switch expression must cover every family. A new
        // NoduleFamily fails to compile until it is given an item.
        return switch (family) {
            case COAL -> Items.COAL;
            case COPPER -> Items.RAW_COPPER;
            case IRON -> Items.IRON_NUGGET;
            case GOLD -> Items.GOLD_NUGGET;
            case REDSTONE -> Items.REDSTONE;
            case LAPIS -> Items.LAPIS_LAZULI;
            case DIAMOND -> Items.DIAMOND;
            case EMERALD -> Items.EMERALD;
        };
    }

    @Override
    public void raiseAlarm(Vec3 threatPos, long untilGameTime) {
        // Both fields are overwritten outright, so a later alarm with an earlier end time shortens
        // the current one.
        this.alarmThreat = threatPos;
        this.alarmUntil = untilGameTime;
    }

    @Override
    public long alarmUntil() {
        return alarmUntil;
    }

    @Override
    public Vec3 alarmThreat() {
        return alarmThreat;
    }

    @Override
    protected SoundEvent getAmbientSound() { return ModSounds.LODE_TORTOISE_AMBIENT.get(); }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) { return ModSounds.LODE_TORTOISE_HURT.get(); }

    @Override
    protected SoundEvent getDeathSound() { return ModSounds.LODE_TORTOISE_DEATH.get(); }

    @Override
    protected void addAdditionalSaveData(ValueOutput valueOutput) {
        super.addAdditionalSaveData(valueOutput);
        // The family is stored by variant, not ordinal, and read back through byVariant, so the
        // variant numbers are the saved format.
        valueOutput.putInt(PROGRESS_KEY, nodules.progress());
        // -1 when no family has been grazed yet.
        valueOutput.putInt(FAMILY_KEY, family == null ? -1 : family.variant());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput valueInput) {
        super.readAdditionalSaveData(valueInput);
        nodules.setProgress(valueInput.getIntOr(PROGRESS_KEY, 0));
        // A missing key reads as -1, the same marker written for a tortoise with no family.
        family = NoduleFamily.byVariant(valueInput.getIntOr(FAMILY_KEY, -1));
        // Visuals are rebuilt from the loaded progress and family.
        syncVisuals();
    }
}
