/*
 * Base for boss creatures that hands all fight logic to a BossController built once per entity.
 * Lifecycle events are forwarded to it: spawning, each server AI tick, damage the boss accepts,
 * death, removal, and save and load. Spawning and death also report the boss's presence and
 * absence to BossSpawns. Through the BossGoals methods the controller adds and removes phase goals
 * on this mob's goal selector. The boss cannot be pushed, ride anything or use portals, and it
 * uses custom persistence.
 */
package za.co.weldedor.nerocreatures.entity.boss;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.boss.BossController;
import za.co.weldedor.nerocreatures.boss.BossGoals;
import za.co.weldedor.nerocreatures.boss.BossSpawns;
import za.co.weldedor.nerocreatures.entity.base.CreatureTier;
import za.co.weldedor.nerocreatures.entity.base.NeroCreatureEntity;
import za.co.weldedor.nerocreatures.sound.CreatureSound;

/**
 * Base class for boss creatures whose fight is run by a {@link BossController}.
 */
public abstract class NeroBossEntity extends NeroCreatureEntity implements Enemy, BossGoals {

    protected final BossController controller;

    protected NeroBossEntity(EntityType<? extends NeroBossEntity> type, Level level, CreatureTier tier) {
        super(type, level, tier);
        // This runs inside the superclass constructor chain of any subclass, so subclass instance
        // fields are not yet initialised when createController runs.
        this.controller = createController();
    }

    /** Creates the controller that runs this boss's fight; called during construction. */
    protected abstract BossController createController();

    public BossController bossController() {
        return controller;
    }

    @Override
    public void addPhaseGoal(int priority, Goal goal) {
        // In the goal selector a lower priority number is tried first, so the controller's chosen
        // priority decides which phase goal wins.
        this.goalSelector.addGoal(priority, goal);
    }

    @Override
    public void removePhaseGoal(Goal goal) {
        this.goalSelector.removeGoal(goal);
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason spawnReason, SpawnGroupData groupData) {
        SpawnGroupData result = super.finalizeSpawn(level, difficulty, spawnReason, groupData);
        ServerLevel serverLevel = level.getLevel();
        // The spawn position becomes the controller's starting position, after the base creature
        // has finished its own spawn setup.
        controller.onSpawn(serverLevel, blockPosition());
        BossSpawns.noteBossPresent(serverLevel);
        return result;
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);

        // A boss never stays mounted on anything.
        if (isPassenger()) {
            stopRiding();
        }

        // The controller ticks after the mount check, on the level passed in.
        controller.tick(level);
    }

    @Override
    public boolean hurtServer(ServerLevel serverLevel, net.minecraft.world.damagesource.DamageSource source, float amount) {
        // The rules and damage recording apply only when the entity's own level is a ServerLevel;
        // otherwise damage goes straight to the superclass.
        if (level() instanceof ServerLevel level) {
            // Damage the boss rules do not accept is refused outright.
            if (!BossDamageRules.accepts(playerBehind(source), source.is(DamageTypeTags.BYPASSES_INVULNERABILITY))) {
                return false;
            }
            float before = getHealth();
            boolean hurt = super.hurtServer(level, source, amount);
            if (hurt) {
                // Records the health actually lost, capped at the health held before the hit: at
                // 10 health a hit for 30 that leaves 0 records 10; at 20 health one leaving 14
                // records 6.
                controller.recordDamage(level, source, Math.min(before, before - getHealth()));
            }
            return hurt;
        }
        return super.hurtServer(serverLevel, source, amount);
    }

    /**
     * Whether a player is behind the damage - the player themselves, or a
     * creature with an owner.
     */
    private static boolean playerBehind(net.minecraft.world.damagesource.DamageSource source) {
        net.minecraft.world.entity.Entity attacker = source.getEntity();
        // An attacker counts if it is a player or if CreatureOwners reports an owner UUID for it.
        return attacker instanceof net.minecraft.world.entity.player.Player
                || za.co.weldedor.nerocreatures.world.CreatureOwners.ownerUuid(attacker) != null;
    }

    @Override
    public void die(net.minecraft.world.damagesource.DamageSource cause) {
        super.die(cause);
        if (level() instanceof ServerLevel level) {
            // The controller and BossSpawns are told only after the superclass has processed the
            // death.
            controller.onDeath(level);
            BossSpawns.noteBossGone(level);
        }
    }

    @Override
    public void remove(Entity.RemovalReason reason) {
        // Unloading and changing dimension keep contributions; any other
        // removal forfeits them. Handled before super.
        boolean keepContribution = reason == Entity.RemovalReason.UNLOADED_TO_CHUNK
                || reason == Entity.RemovalReason.UNLOADED_WITH_PLAYER
                || reason == Entity.RemovalReason.CHANGED_DIMENSION;
        // Any other reason, such as KILLED or DISCARDED, passes false.
        controller.onRemoved(keepContribution);
        super.remove(reason);
    }

    @Override
    public boolean requiresCustomPersistence() {
        // Returning true stops the mob from despawning naturally.
        return true;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    protected boolean canRide(Entity vehicle) {
        // Together with the stopRiding call in the AI step, this keeps the boss unmounted.
        return false;
    }

    public boolean canUsePortal(boolean allowPassengers) {
        return false;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Controller state is written after the creature's own data and read back in the same
        // order.
        controller.save(output);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        controller.load(input);
    }

    /** The arena anchor held by the controller. */
    public BlockPos arenaAnchor() {
        return controller.anchor();
    }

    // ----- summon sound -----

    /**
     * The sound for summoning this boss, or null when it has none.
     */
    @Nullable
    public CreatureSound summonSound() {
        return null;
    }
}
