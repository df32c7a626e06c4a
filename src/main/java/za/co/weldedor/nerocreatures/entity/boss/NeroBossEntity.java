package za.co.weldedor.nerocreatures.entity.boss;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.boss.BossController;
import za.co.weldedor.nerocreatures.boss.BossGoals;
import za.co.weldedor.nerocreatures.boss.BossSpawns;
import za.co.weldedor.nerocreatures.entity.base.CreatureTier;
import za.co.weldedor.nerocreatures.entity.base.NeroCreatureEntity;
import za.co.weldedor.nerocreatures.sound.CreatureSound;
import za.co.weldedor.nerolandcore.data.compat.ValueInput;
import za.co.weldedor.nerolandcore.data.compat.ValueOutput;

/**
 * Base class for boss creatures whose fight is run by a {@link BossController}.
 */
public abstract class NeroBossEntity extends NeroCreatureEntity implements Enemy, BossGoals {

    protected final BossController controller;

    protected NeroBossEntity(EntityType<? extends NeroBossEntity> type, Level level, CreatureTier tier) {
        super(type, level, tier);
        // This runs before any subclass field initialiser or constructor body, so createController
        // must not read the subclass's own fields.
        this.controller = createController();
    }

    /** Creates the controller that runs this boss's fight; called during construction. */
    protected abstract BossController createController();

    public BossController bossController() {
        return controller;
    }

    @Override
    public void addPhaseGoal(int priority, Goal goal) {
        this.f_21345_.m_25352_(priority, goal);
    }

    @Override
    public void removePhaseGoal(Goal goal) {
        this.f_21345_.m_25363_(goal);
    }

    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnReason, SpawnGroupData groupData, CompoundTag spawnData) {
        SpawnGroupData result = super.m_6518_(level, difficulty, spawnReason, groupData, spawnData);
        // super finishes first. The controller then gets the spawn position, and noteBossPresent
        // pairs with noteBossGone in the death path.
        ServerLevel serverLevel = level.m_6018_();
        controller.onSpawn(serverLevel, m_20183_());
        BossSpawns.noteBossPresent(serverLevel);
        return result;
    }

    @Override
    protected void m_8024_() {
        super.m_8024_();
        ServerLevel level = (ServerLevel) m_9236_();

        // A boss never stays mounted on anything.
        if (m_20159_()) {
            m_8127_();
        }

        // The controller ticks after the mount check, on the level cast above.
        controller.tick(level);
    }

    @Override
    public boolean m_6469_(net.minecraft.world.damagesource.DamageSource source, float amount) {
        // Hits are filtered and recorded only on a server level; anywhere else the call goes
        // straight to super.
        if (m_9236_() instanceof ServerLevel level) {
            // Damage the boss rules do not accept is refused outright.
            if (!BossDamageRules.accepts(playerBehind(source), source.m_269533_(DamageTypeTags.f_268738_))) {
                // Returning before super means a refused hit changes nothing and is never
                // recorded.
                return false;
            }
            // Health is read before super so the difference is what super actually removed, and
            // min caps it at the health held. Example: 20 before and 5 after records 15.
            float before = m_21223_();
            boolean hurt = super.m_6469_(source, amount);
            if (hurt) {
                controller.recordDamage(level, source, Math.min(before, before - m_21223_()));
            }
            return hurt;
        }
        return super.m_6469_(source, amount);
    }

    /**
     * Whether a player is behind the damage - the player themselves, or a
     * creature with an owner.
     */
    private static boolean playerBehind(net.minecraft.world.damagesource.DamageSource source) {
        net.minecraft.world.entity.Entity attacker = source.m_7639_();
        // A creature's hit counts as a player's whenever CreatureOwners finds an owner UUID for
        // it.
        return attacker instanceof net.minecraft.world.entity.player.Player
                || za.co.weldedor.nerocreatures.world.CreatureOwners.ownerUuid(attacker) != null;
    }

    @Override
    public void m_6667_(net.minecraft.world.damagesource.DamageSource cause) {
        // super runs before the controller hears of the death, and both notifications happen only
        // on a server level.
        super.m_6667_(cause);
        if (m_9236_() instanceof ServerLevel level) {
            controller.onDeath(level);
            BossSpawns.noteBossGone(level);
        }
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // Unloading and changing dimension keep contributions; any other
        // removal forfeits them. Handled before super.
        boolean keepContribution = reason == Entity.RemovalReason.UNLOADED_TO_CHUNK
                || reason == Entity.RemovalReason.UNLOADED_WITH_PLAYER
                || reason == Entity.RemovalReason.CHANGED_DIMENSION;
        controller.onRemoved(keepContribution);
        super.m_142687_(reason);
    }

    @Override
    public boolean m_8023_() {
        return true;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    protected boolean m_7341_(Entity vehicle) {
        return false;
    }

    public boolean m_6072_() {
        return false;
    }

    @Override
    public void m_7380_(CompoundTag nbt) {
        super.m_7380_(nbt);
        // Controller state is written after the entity's own data; the load override reads it back
        // in the same order.
        ValueOutput output = ValueOutput.of(nbt, null);
        controller.save(output);
    }

    @Override
    public void m_7378_(CompoundTag nbt) {
        super.m_7378_(nbt);
        ValueInput input = ValueInput.of(nbt, null);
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
