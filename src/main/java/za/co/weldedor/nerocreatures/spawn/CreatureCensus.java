/*
 * Counts the mod's living creatures in a level by scanning its loaded entities, and caches the
 * result so that the many cap checks in one spawn pass share one scan. dimensionHasRoom and
 * chunkHasRoom read the cached Count, and countOf sums species counts for the overworld cap. The
 * cache map is static and shared by all callers, so one invalidate makes the next query of any
 * kind rescan.
 */
package za.co.weldedor.nerocreatures.spawn;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.entity.EntityTypeTest;

import za.co.weldedor.nerocreatures.gallery.GalleryDisplays;

/**
 * Counts of the mod's loaded creatures, per dimension and per chunk, which every spawner asks
 * before it adds one. A count is kept per level until it is invalidated or {@link #CACHE_TICKS}
 * have passed; spawners invalidate after they add, so their next check sees the newcomers.
 */
public final class CreatureCensus {

    /** Most of the mod's creatures loaded in one dimension. */
    private static final int MAX_PER_DIMENSION = 100;
    /** Most of the mod's creatures in one chunk. */
    private static final int MAX_PER_CHUNK = 8;
    /** How long a count stays good without an invalidate: five seconds. */
    private static final long CACHE_TICKS = 100L;

    /**
     * Holds one scan's result: the game time it was taken at, the total, and counts keyed by
     * packed chunk and by registry path.
     */
    private record Count(long takenAt, int total, Map<Long, Integer> perChunk, Map<String, Integer> perSpecies) {}

    /** Weak keys on the {@link ServerLevel}, so a count does not outlive its level. */
    private static final Map<ServerLevel, Count> COUNTS = new WeakHashMap<>();

    private CreatureCensus() {}

    public static boolean dimensionHasRoom(ServerLevel level) {
        return count(level).total() < MAX_PER_DIMENSION;
    }

    public static boolean chunkHasRoom(ServerLevel level, BlockPos pos) {
        // A chunk with no creature is absent from the map and counts as 0, so a chunk holding 7
        // still has room and one holding 8 does not.
        return count(level).perChunk().getOrDefault(chunk(pos), 0) < MAX_PER_CHUNK;
    }

    /** Drops the level's count, so the next check counts afresh. */
    public static void invalidate(ServerLevel level) {
        COUNTS.remove(level);
    }

    /** Loaded creatures of the given species (bare registry paths) in the level. */
    static int countOf(ServerLevel level, Collection<String> species) {
        Map<String, Integer> perSpecies = count(level).perSpecies();
        int n = 0;
        for (String path : species) {
            // A species with none loaded adds 0, and a path listed twice is counted twice.
            n += perSpecies.getOrDefault(path, 0);
        }
        return n;
    }

    private static Count count(ServerLevel level) {
        long now = level.getGameTime();
        // Example: a count taken at tick 1000 is reused through tick 1099 and replaced at tick
        // 1100.
        Count cached = COUNTS.get(level);
        // A clock that went backwards also counts afresh.
        if (cached != null && now >= cached.takenAt() && now - cached.takenAt() < CACHE_TICKS) {
            return cached;
        }
        Map<Long, Integer> perChunk = new HashMap<>();
        Map<String, Integer> perSpecies = new HashMap<>();
        // Gallery displays are excluded, so the mobs they show never use up the caps.
        List<? extends Mob> mobs = level.getEntities(EntityTypeTest.forClass(Mob.class),
                mob -> mob.isAlive() && !GalleryDisplays.isDisplay(mob)
                        && "nerocreatures".equals(EntityType.getKey(mob.getType()).getNamespace()));
        for (Mob mob : mobs) {
            perChunk.merge(chunk(mob.blockPosition()), 1, Integer::sum);
            perSpecies.merge(EntityType.getKey(mob.getType()).getPath(), 1, Integer::sum);
        }
        Count fresh = new Count(now, mobs.size(), perChunk, perSpecies);
        COUNTS.put(level, fresh);
        return fresh;
    }

    /** The chunk column holding {@code pos}, packed as x in the high and z in the low half. */
    private static long chunk(BlockPos pos) {
        // The mask keeps a negative z from sign-extending over the x half. Example: block x -1, z
        // 17 lies in chunk (-1, 1), which packs to 0xFFFFFFFF00000001.
        return (long) (pos.getX() >> 4) << 32 | (pos.getZ() >> 4) & 0xFFFFFFFFL;
    }
}
