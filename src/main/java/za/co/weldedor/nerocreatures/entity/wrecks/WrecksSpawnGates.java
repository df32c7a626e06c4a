package za.co.weldedor.nerocreatures.entity.wrecks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;

import za.co.weldedor.nerocreatures.config.NeroCreaturesConfig;
import za.co.weldedor.nerocreatures.gallery.GalleryDisplays;
import za.co.weldedor.nerocreatures.spawn.SpawnRule;
import za.co.weldedor.nerolandcore.worldgen.SpaceTags;

/**
 * Fail-closed spawn predicates for the Wrecks creatures.
 */
public final class WrecksSpawnGates {
    private WrecksSpawnGates() {}

    /** Wrecks level = any space level. */
    public static boolean wrecksLevel(ServerLevel level) {
        return SpaceTags.isSpace(level);
    }

    /** Mimic level gate: config key on and a space level. */
    public static boolean mimicLevel(ServerLevel level) {
        return MimicRules.maySpawn(NeroCreaturesConfig.CACHE_MIMIC_SPAWNS.get(), SpaceTags.isSpace(level));
    }

    /**
     * Mimic population cap, as a spawn predicate. Counts live non-display mimics within
     * 48 blocks; fails closed on an unloaded position.
     */
    public static boolean mimicRoom(ServerLevel level, BlockPos pos, RandomSource random) {
        // An unloaded position fails at once, before any entity scan.
        if (!level.isLoaded(pos)) return false;
        // Half-width of a 96-block cube centred on the position.
        double limit = MimicRules.AREA_RADIUS;
        AABB box = new AABB(pos.getX() - limit, pos.getY() - limit, pos.getZ() - limit,
                pos.getX() + limit, pos.getY() + limit, pos.getZ() + limit);
        List<CacheMimic> found = new ArrayList<>(MimicRules.MAX_PER_AREA);
        // The result limit of 1 stops the scan at the first match, so found.size() is only ever 0
        // or 1.
        level.getEntities(EntityTypeTest.forClass(CacheMimic.class), box,
                mimic -> mimic.isAlive() && !GalleryDisplays.isDisplay(mimic), found, MimicRules.MAX_PER_AREA);
        return MimicRules.roomInArea(found.size());
    }

    /** Swarm population cap: natural and storm spawns share the one {@link SwarmRules#MAX_PER_AREA}. */
    public static boolean swarmRoom(ServerLevel level, BlockPos pos, RandomSource random) {
        // An unloaded position reports no room.
        return level.isLoaded(pos) && SwarmRules.roomInArea(swarmsNear(level, pos));
    }

    /** Storm spawns: an overworld storm spot with room, rolled at {@link SwarmRules#STORM_CHANCE} per check. */
    public static boolean swarmStorm(ServerLevel level, BlockPos pos, RandomSource random) {
        // The short-circuit order draws the random sample only for a loaded overworld storm spot
        // that has room.
        if (level.dimension() != Level.OVERWORLD || !level.isLoaded(pos)) return false;
        return SwarmRules.stormSpot(level.isThundering(), level.canSeeSky(pos),
                level.getBrightness(LightLayer.BLOCK, pos))
                && SwarmRules.roomInArea(swarmsNear(level, pos))
                && SwarmRules.roll(random.nextDouble(), SwarmRules.STORM_CHANCE);
    }

    /** The swarm storm spawn's position gate. */
    public static final SpawnRule.PositionGate SWARM_STORM = WrecksSpawnGates::swarmStorm;

    /** Live swarms within the area radius, displays excluded; counting stops at the area cap. */
    private static int swarmsNear(ServerLevel level, BlockPos pos) {
        double limit = SwarmRules.AREA_RADIUS;
        AABB box = new AABB(pos.getX() - limit, pos.getY() - limit, pos.getZ() - limit,
                pos.getX() + limit, pos.getY() + limit, pos.getZ() + limit);
        // Collection stops at MAX_PER_AREA, so the count never exceeds 2. That is all roomInArea
        // needs to decide.
        List<StaticSwarm> nearby = new ArrayList<>(SwarmRules.MAX_PER_AREA);
        level.getEntities(EntityTypeTest.forClass(StaticSwarm.class), box,
                swarm -> swarm.isAlive() && !GalleryDisplays.isDisplay(swarm), nearby, SwarmRules.MAX_PER_AREA);
        return nearby.size();
    }
}
