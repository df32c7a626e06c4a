/*
 * Places mechanical creatures at block positions for structure generation and returns the new
 * entity, or null on any failure. Both public methods go through one generic place helper. It
 * checks the dimension and chunk caps in CreatureCensus, builds and positions the entity, and
 * finalizes it as a structure spawn. It then adds it to the level, and only after that invalidates
 * the census.
 */
package za.co.weldedor.nerocreatures.entity.mechanical;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.registry.ModEntities;
import za.co.weldedor.nerocreatures.spawn.CreatureCensus;

/**
 * Structure placement for the mechanical family. All placement is
 * census-gated so it never bypasses the caps.
 */
public final class AndroidSpawner {

    private AndroidSpawner() {}

    @Nullable
    public static RogueAndroid placeGuardian(ServerLevel level, BlockPos pos) {
        return place(level, pos, ModEntities.ROGUE_ANDROID.get());
    }

    @Nullable
    public static RogueDrone placeDrone(ServerLevel level, BlockPos pos) {
        return place(level, pos, ModEntities.ROGUE_DRONE.get());
    }

    @Nullable
    private static <T extends AbstractAndroid> T place(ServerLevel level, BlockPos pos, EntityType<T> type) {
        // Both caps are checked before anything is created, so a full dimension or chunk costs no
        // entity construction.
        if (!CreatureCensus.dimensionHasRoom(level) || !CreatureCensus.chunkHasRoom(level, pos)) return null;
        T android = type.create(level, EntitySpawnReason.STRUCTURE);
        if (android == null) return null;
        // Centres the entity in the block column, with a random yaw in [0, 360) and zero pitch;
        // for example, pos (10, 64, -3) gives (10.5, 64, -2.5).
        android.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5,
                level.getRandom().nextFloat() * 360F, 0F);
        android.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), EntitySpawnReason.STRUCTURE, null);
        // A rejected add returns null before the census is touched, so CreatureCensus.invalidate
        // runs only for creatures actually in the world.
        if (!level.addFreshEntity(android)) return null;
        CreatureCensus.invalidate(level);
        return android;
    }
}
