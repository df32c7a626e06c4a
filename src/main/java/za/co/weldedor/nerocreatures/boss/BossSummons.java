/*
 * Maps boss ids to factories and runs an altar summon end to end. summon builds the boss from its
 * factory, places it, finalizes it so its fight starts, adds it to the level, enrolls the
 * initiator in the fight's ledger and plays the summon sound. Any failure along the way returns
 * empty and leaves nothing in the world.
 */
package za.co.weldedor.nerocreatures.boss;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntitySpawnReason;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.entity.boss.NeroBossEntity;
import za.co.weldedor.nerocreatures.sound.CreatureSound;

/** The bosses an altar can summon, by boss id, and the summon itself. */
public final class BossSummons {

    /** Builds the boss for a summon at {@code pos}; null when it cannot be made. */
    @FunctionalInterface
    public interface Factory {
        @Nullable
        NeroBossEntity create(ServerLevel level, BlockPos pos);
    }

    /**
     * Insertion order keeps the known bosses in the order they registered.
     */
    private static final Map<Identifier, Factory> FACTORIES = new LinkedHashMap<>();

    private BossSummons() {}

    /** Registering the same id again replaces its factory. */
    public static void register(Identifier bossId, Factory factory) {
        FACTORIES.put(bossId, factory);
    }

    public static boolean isKnown(Identifier bossId) {
        return FACTORIES.containsKey(bossId);
    }

    /**
     * Creates the boss, stands it on {@code pos}, finalizes it as an event spawn (which starts
     * its fight), adds it to the level and plays its summon sound. The initiator joins the fight
     * at once, so the altar stays locked while the boss is away unloaded.
     */
    public static Optional<NeroBossEntity> summon(ServerLevel level, BlockPos pos, Identifier bossId,
            @Nullable UUID initiator) {
        Factory factory = FACTORIES.get(bossId);
        // An unknown id and a factory that returns null both end in the same empty result.
        NeroBossEntity boss = factory == null ? null : factory.create(level, pos);
        if (boss == null) {
            return Optional.empty();
        }
        // The boss stands at the centre of the block, facing a random yaw between 0 and 360
        // degrees.
        boss.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, level.getRandom().nextFloat() * 360.0F, 0.0F);
        boss.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), EntitySpawnReason.EVENT, null);
        if (!level.addFreshEntity(boss)) {
            // Ends the fight finalizeSpawn started.
            boss.discard();
            return Optional.empty();
        }
        // The fight id can be null, for instance when no fight was started, and then there is no
        // ledger to join.
        UUID fight = boss.bossController().fightId();
        if (initiator != null && fight != null) {
            BossContributionState.get(level.getServer()).join(fight, initiator);
        }
        CreatureSound sound = boss.summonSound();
        // A boss without a summon sound is summoned silently.
        if (sound != null) {
            sound.play(level, pos, SoundSource.HOSTILE);
        }
        return Optional.of(boss);
    }
}
