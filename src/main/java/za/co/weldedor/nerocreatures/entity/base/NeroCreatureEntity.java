/*
 * Gives every creature a tier-based set of attributes, an experience reward and shared behaviour
 * for ticking, spawning, death and saving. Each tick runs inside a CreatureBudget measurement,
 * ticks the visuals on the server and calls onFirstServerTick once. At spawn, config scaling runs
 * first, then AlphaSystem, and structure and event spawns are marked persistent. Death sends the
 * kill to the bestiary and Scrap Hulk assembly, gallery displays drop nothing, and alpha creatures
 * killed by a player drop an extra reward. The visual bits, wave id and alpha flag with its
 * modifier are saved and restored with the entity.
 */
package za.co.weldedor.nerocreatures.entity.base;

import java.util.UUID;
import java.util.function.BiConsumer;

import net.minecraft.core.Holder;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.gameevent.DynamicGameEventListener;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.bestiary.BestiaryProgress;
import za.co.weldedor.nerocreatures.budget.CreatureBudget;
import za.co.weldedor.nerocreatures.budget.FarTickGate;
import za.co.weldedor.nerocreatures.config.NeroCreaturesConfig;
import za.co.weldedor.nerocreatures.entity.ai.shared.SoundHearing;
import za.co.weldedor.nerocreatures.entity.alpha.AlphaSystem;
import za.co.weldedor.nerocreatures.entity.visual.CreatureVisuals;
import za.co.weldedor.nerocreatures.entity.visual.CreatureVisualsHolder;
import za.co.weldedor.nerocreatures.entity.wrecks.ScrapHulkAssembly;
import za.co.weldedor.nerocreatures.gallery.GalleryDisplays;

/**
 * The shared base for NeroCreatures entities: tier-scaled attributes,
 * the visual-state sync channel, alpha state, sound hearing, and the
 * far-tick gate.
 */
public abstract class NeroCreatureEntity extends PathfinderMob implements CreatureVisualsHolder {

    /**
     * Two INT slots are defined once at class load, so every subclass shares the same ids;
     * defineSynchedData registers their defaults through CreatureVisuals.define.
     */
    private static final CreatureVisuals.Ids VISUALS_IDS = new CreatureVisuals.Ids(
            SynchedEntityData.defineId(NeroCreatureEntity.class, EntityDataSerializers.INT),
            SynchedEntityData.defineId(NeroCreatureEntity.class, EntityDataSerializers.INT));
    /**
     * Synced alpha flag, starting false; it is read by isAlpha and written only by setAlphaState.
     */
    private static final EntityDataAccessor<Boolean> DATA_ALPHA =
            SynchedEntityData.defineId(NeroCreatureEntity.class, EntityDataSerializers.BOOLEAN);

    private final CreatureTier tier;
    /**
     * The visuals get this entity and the shared ids, and are ticked only on the server.
     */
    private final CreatureVisuals visuals = new CreatureVisuals(this, VISUALS_IDS);
    private final FarTickGate farTick = new FarTickGate();

    /**
     * Not saved, so a creature loaded from disk runs onFirstServerTick again on its first tick
     * after loading.
     */
    private boolean firstTickDone;
    /**
     * Empty means no modifier; setAlphaState keeps this empty whenever alpha is false.
     */
    private String alphaModifier = "";
    @Nullable
    private SoundHearing hearing;
    @Nullable
    private UUID waveId;

    protected NeroCreatureEntity(EntityType<? extends NeroCreatureEntity> type, Level level, CreatureTier tier) {
        super(type, level);
        this.tier = tier;
        // The experience reward comes only from the tier, so every creature of one tier starts
        // with the same reward.
        this.xpReward = tier.experienceReward();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        CreatureVisuals.define(builder, VISUALS_IDS);
        builder.define(DATA_ALPHA, false);
    }

    @Override
    public CreatureVisuals visuals() {
        return this.visuals;
    }

    /** The far-tick gate of this creature. */
    public FarTickGate farTick() {
        return this.farTick;
    }

    @Override
    public void tick() {
        // The start value is passed to CreatureBudget.end below, so the measured time includes the
        // visuals tick and the first-tick hook.
        long budgetStart = CreatureBudget.begin();
        super.tick();
        if (!this.level().isClientSide()) {
            this.visuals.tick();
        }
        // The instanceof test limits the hook to the server and also binds the level to pass on.
        if (!this.firstTickDone && this.level() instanceof ServerLevel level) {
            // The flag is set before the hook runs, so the hook is not repeated on later ticks.
            this.firstTickDone = true;
            onFirstServerTick(level);
        }
        // Close the tick budget measurement started above.
        CreatureBudget.end(this, budgetStart);
    }

    /** Called once, on the first server-side tick. */
    protected void onFirstServerTick(ServerLevel level) {
    }

    /**
     * Stops the running goals now rather than on the next goal tick, where stopping could undo a
     * move given meanwhile.
     */
    public final void stopRunningGoals() {
        // Each running wrapped goal is stopped through its wrapper.
        this.goalSelector.getRunningGoals().forEach(WrappedGoal::stop);
    }

    // --- alpha state ---

    public final boolean isAlpha() {
        return this.entityData.get(DATA_ALPHA);
    }

    public final String alphaModifierId() {
        return this.alphaModifier;
    }

    public final void setAlphaState(boolean alpha, String modifierId) {
        this.entityData.set(DATA_ALPHA, alpha);
        this.visuals.setAlpha(alpha);
        // Example: setAlphaState(true, null) and setAlphaState(false, "x") both store "", so a
        // saved AlphaModifier is never null.
        this.alphaModifier = alpha && modifierId != null ? modifierId : "";
    }

    protected final void installHearing(SoundHearing soundHearing) {
        this.hearing = soundHearing;
    }

    @Nullable
    public final SoundHearing hearing() {
        return this.hearing;
    }

    @Override
    public void updateDynamicGameEventListener(BiConsumer<DynamicGameEventListener<?>, ServerLevel> action) {
        // With no hearing installed, or on the client, the action is not called and no listener is
        // registered.
        if (this.hearing != null && this.level() instanceof ServerLevel serverLevel) {
            action.accept(this.hearing.dynamicListener(), serverLevel);
        }
    }

    public final CreatureTier tier() {
        return this.tier;
    }

    /** The wave this creature belongs to, or null. */
    @Nullable
    public final UUID waveId() {
        return this.waveId;
    }

    public final void setWaveId(@Nullable UUID waveId) {
        this.waveId = waveId;
    }

    // --- tier-scaled attributes ---

    public static AttributeSupplier.Builder createCreatureAttributes(CreatureTier tier) {
        // Starts from the vanilla mob attributes and sets four of them to the tier's base values,
        // which applyConfigScaling may later scale.
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, tier.baseHealth())
                .add(Attributes.ATTACK_DAMAGE, tier.baseAttackDamage())
                .add(Attributes.MOVEMENT_SPEED, tier.baseMovementSpeed())
                .add(Attributes.FOLLOW_RANGE, tier.baseFollowRange());
    }

    /**
     * Applies the config's global hostile-aggression multiplier to the
     * follow range and attack damage on top of the tier baseline.
     */
    protected void applyConfigScaling() {
        double aggression = NeroCreaturesConfig.HOSTILE_AGGRESSION_MULTIPLIER.get();
        // A multiplier of exactly 1.0 returns early, since scaling by it would change nothing.
        if (aggression == 1.0) {
            return;
        }
        scaleAttribute(Attributes.FOLLOW_RANGE, aggression);
        scaleAttribute(Attributes.ATTACK_DAMAGE, aggression);
    }

    private void scaleAttribute(Holder<Attribute> attribute, double factor) {
        AttributeInstance instance = this.getAttribute(attribute);
        if (instance != null) {
            // Multiplies the current base value, so a second call compounds the scaling; for
            // example, a follow range of 32 with a multiplier of 1.5 becomes 48. An attribute the
            // entity lacks is skipped.
            instance.setBaseValue(instance.getBaseValue() * factor);
        }
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        EntitySpawnReason spawnReason, @Nullable SpawnGroupData groupData) {
        // Scaling runs after super and before AlphaSystem, so the alpha logic sees the attributes
        // already scaled by the config.
        SpawnGroupData result = super.finalizeSpawn(level, difficulty, spawnReason, groupData);
        this.applyConfigScaling();
        AlphaSystem.onFinalizeSpawn(this, level.getLevel(), spawnReason);
        // Structure and event spawns are made persistent.
        if (spawnReason == EntitySpawnReason.STRUCTURE || spawnReason == EntitySpawnReason.EVENT) {
            this.setPersistenceRequired();
        }
        return result;
    }

    // --- Persistent creatures never despawn when far away ---

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayerSqr) {
        // The distance is not checked here; the creature can be removed only when neither
        // persistence flag is set.
        return !this.isPersistenceRequired() && !this.requiresCustomPersistence();
    }

    // --- Gallery display creatures drop no loot or experience ---

    @Override
    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        // Display creatures skip the whole vanilla loot drop, which also skips dropCustomDeathLoot
        // and so any alpha reward.
        if (!GalleryDisplays.isDisplay(this)) {
            super.dropAllDeathLoot(level, source);
        }
    }

    @Override
    public boolean shouldDropExperience() {
        // The display check comes first, so the vanilla experience rules are checked only for
        // creatures that are not displays.
        return !GalleryDisplays.isDisplay(this) && super.shouldDropExperience();
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean killedByPlayer) {
        super.dropCustomDeathLoot(level, source, killedByPlayer);
        // Alpha creatures drop an extra reward when killed by a player.
        if (killedByPlayer && this.isAlpha()) {
            AlphaSystem.dropReward(this, level);
        }
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        // Bestiary first, then Scrap Hulk assembly.
        if (this.level() instanceof ServerLevel serverLevel) {
            // The killer passed on is source.getEntity(), which can be null for kills with no
            // entity behind them.
            BestiaryProgress.noteKill(this, source.getEntity());
            ScrapHulkAssembly.onCreatureDeath(serverLevel, this);
        }
    }

    // --- persistence ---

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // The visual bits are always written; the wave id and the alpha keys are written only when
        // set.
        output.putInt("nerocreatures:visuals", this.visuals.persistentBits());
        if (this.waveId != null) {
            output.putString("WaveId", this.waveId.toString());
        }
        if (this.isAlpha()) {
            output.putBoolean("Alpha", true);
            output.putString("AlphaModifier", this.alphaModifier);
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A missing key restores 0 bits. setAlphaState runs after this and sets the alpha state of
        // the visuals again from the saved flag.
        this.visuals.restorePersistentBits(input.getIntOr("nerocreatures:visuals", 0));
        this.setAlphaState(input.getBooleanOr("Alpha", false), input.getStringOr("AlphaModifier", ""));
        // A missing or empty id leaves the creature without a wave.
        String stored = input.getStringOr("WaveId", "");
        if (stored.isEmpty()) {
            this.waveId = null;
            return;
        }
        try {
            // A malformed id string is discarded and waveId becomes null, so loading carries on
            // instead of failing.
            this.waveId = UUID.fromString(stored);
        } catch (IllegalArgumentException ignored) {
            this.waveId = null;
        }
    }
}
