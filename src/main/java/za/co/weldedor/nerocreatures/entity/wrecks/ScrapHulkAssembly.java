package za.co.weldedor.nerocreatures.entity.wrecks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;

import za.co.weldedor.nerocreatures.config.NeroCreaturesConfig;
import za.co.weldedor.nerocreatures.gallery.GalleryDisplays;
import za.co.weldedor.nerocreatures.registry.ModParticles;
import za.co.weldedor.nerocreatures.spawn.CreatureCensus;
import za.co.weldedor.nerocreatures.world.CreatureGriefing;

/**
 * Lets mechanical dead assemble into a {@link ScrapHulk}.
 *
 * <p>Tracks <b>mechanical</b> deaths inside each {@link ServerLevel}, and when enough of them
 * cluster it raises a hulk at the cluster's centroid. Gated behind two checks:
 *
 * <ul>
 *   <li>the {@code SCRAP_HULK_ASSEMBLY} config option;</li>
 *   <li>it only assembles where {@link za.co.weldedor.nerocreatures.world.CreatureGriefing}
 *       permits.</li>
 * </ul>
 *
 * <p>Tracking is in-memory and transient; {@link #reset} drops it.
 */
public final class ScrapHulkAssembly {

    /**
     * Static entry points only; per-level state lives in TRACKERS.
     */
    private ScrapHulkAssembly() {}

    /** Per-dimension death-tracking state. */
    private static final class Tracker {
        /**
         * Kept in append order, so the newest deaths sit at the end; prune relies on that to keep
         * the newest.
         */
        List<ScrapHulkRules.Death> deaths = new ArrayList<>();
        /** Tick after which another assembly attempt is allowed (rearm throttle). */
        long nextAttempt = Long.MIN_VALUE;
    }

    /** Weakly keyed so a departed world's tracker cannot leak. */
    private static final Map<ServerLevel, Tracker> TRACKERS = new WeakHashMap<>();

    /**
     * Feed a mechanical death into the tracker and assemble when it clusters.
     */
    public static void onCreatureDeath(ServerLevel level, Mob dead) {
        // Config is checked after the cheap per-mob filter; hulks and gallery displays never feed
        // a hulk.
        if (!ScrapHulkRules.feedsAssembly(WrecksLookups.mechanical(dead), dead instanceof ScrapHulk,
                GalleryDisplays.isDisplay(dead))
                || !NeroCreaturesConfig.SCRAP_HULK_ASSEMBLY.get()) {
            return;
        }
        Tracker tracker = TRACKERS.computeIfAbsent(level, l -> new Tracker());
        long now = level.getGameTime();

        BlockPos pos = dead.blockPosition();
        ScrapHulkRules.Death latest =
                new ScrapHulkRules.Death(now, pos.getX(), pos.getY(), pos.getZ());
        // Append before pruning so the latest death is always kept; it is the newest, so the cap
        // never drops it.
        List<ScrapHulkRules.Death> deaths = tracker.deaths;
        deaths.add(latest);
        deaths = ScrapHulkRules.prune(deaths, now);
        // prune returns a new list, so the tracker must be repointed; the removeAll below then
        // edits the stored buffer.
        tracker.deaths = deaths;

        // The cluster is anchored on this death alone, so it always contains it.
        List<ScrapHulkRules.Death> cluster = ScrapHulkRules.cluster(deaths, latest, now);
        // Cooldown is only checked, and only consumed, once a cluster is big enough.
        if (cluster.size() < ScrapHulkRules.MIN_DEATHS || now < tracker.nextAttempt) return;
        // Armed before the load, room and griefing checks, so a failed attempt still waits
        // ATTEMPT_COOLDOWN_TICKS (20) before retrying.
        tracker.nextAttempt = now + ScrapHulkRules.ATTEMPT_COOLDOWN_TICKS;

        // Never null here: the cluster holds at least MIN_DEATHS entries.
        int[] c = ScrapHulkRules.centroid(cluster);
        BlockPos at = new BlockPos(c[0], c[1], c[2]);
        if (!level.isLoaded(at) || !CreatureCensus.dimensionHasRoom(level)) return;
        if (!ScrapHulkRules.shouldAssemble(cluster.size(), hulksNear(level, at),
                hulksInDimension(level))) {
            return;
        }

        boolean allowed = CreatureGriefing.mayAlter(level, dead,
                at, NeroCreaturesConfig.SCRAP_HULK_ASSEMBLY, CreatureGriefing.Change.ENTITY);
        // shouldAssemble already passed above, hence the literal true.
        if (!ScrapHulkRules.assembles(true, allowed)) return;

        if (spawn(level, at)) {
            // The cluster fed the hulk — drop it so it does not seed the next one.
            deaths.removeAll(cluster);
        }
    }

    /**
     * Returns only 0 or 1. The box is a cube, so a hulk counts if every axis is within 64 blocks,
     * including corners past 64 in straight-line distance.
     */
    private static int hulksNear(ServerLevel level, BlockPos at) {
        double r = ScrapHulkRules.AREA_RADIUS;
        AABB box = new AABB(at.getX() - r, at.getY() - r, at.getZ() - r,
                at.getX() + r, at.getY() + r, at.getZ() + r);
        List<ScrapHulk> found = new ArrayList<>(1);
        // Bounded probe (limit 1): only asks "is there *a* hulk here?".
        level.getEntities(EntityTypeTest.forClass(ScrapHulk.class), box,
                e -> e.isAlive() && !GalleryDisplays.isDisplay(e), found, 1);
        return found.size();
    }

    /** Live hulks in the dimension, gallery displays excluded. */
    private static int hulksInDimension(ServerLevel level) {
        return level.getEntities(EntityTypeTest.forClass(ScrapHulk.class),
                e -> e.isAlive() && !GalleryDisplays.isDisplay(e)).size();
    }

    /**
     * Summon the hulk and start its assembly. Returns whether one was raised.
     */
    private static boolean spawn(ServerLevel level, BlockPos at) {
        Optional<EntityType<?>> type =
                BuiltInRegistries.ENTITY_TYPE.getOptional(WrecksLookups.SCRAP_HULK);
        if (type.isEmpty()) return false;
        Entity created = type.get().create(level, EntitySpawnReason.MOB_SUMMONED);
        if (!(created instanceof ScrapHulk hulk)) return false;
        // Centred on the block with a random yaw in [0, 360).
        hulk.snapTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5,
                level.getRandom().nextFloat() * 360f, 0f);
        hulk.finalizeSpawn(level, level.getCurrentDifficultyAt(at),
                EntitySpawnReason.MOB_SUMMONED, null);
        // Assembly starts only once the level has accepted the entity. A rejected hulk keeps the
        // cluster tracked.
        if (!level.addFreshEntity(hulk)) return false;
        hulk.beginAssembly();

        level.sendParticles(ModParticles.STATIC_SPARK.get(),
                at.getX() + 0.5, at.getY() + 1.0, at.getZ() + 0.5,
                30, 1.0, 1.0, 1.0, 0.15);
        CreatureCensus.invalidate(level);
        return true;
    }

    /** Drop all pending tracking. */
    public static void reset() {
        TRACKERS.clear();
    }
}
