/*
 * Runs the mod's natural spawning from one server-tick hook. serverTick walks every level and
 * every non-spectator player in it. attempt picks a random column near the player, weights the
 * TABLE rows whose habitat matches there, draws one, and then applies the peaceful check, the
 * overworld cap and roll, the census caps and the row's gate. spawnGroup then places the group
 * member by member, rechecking the caps for each. All randomness comes from the level's
 * RandomSource, and CreatureCensus is invalidated after every mob that is added.
 */
package za.co.weldedor.nerocreatures.spawn;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.bestiary.BestiaryCatalog;
import za.co.weldedor.nerocreatures.block.HabitatFields;
import za.co.weldedor.nerocreatures.entity.greenxertz.DriftLeviathan;
import za.co.weldedor.nerocreatures.entity.luna.LunaSpawnGates;
import za.co.weldedor.nerocreatures.entity.wrecks.WrecksSpawnGates;
import za.co.weldedor.nerocreatures.gallery.GalleryDemos;
import za.co.weldedor.nerocreatures.item.gear.CreatureGear;
import za.co.weldedor.nerocreatures.registry.ModEntities;
import za.co.weldedor.nerocreatures.spawn.SpawnRule.PositionGate;

/**
 * Natural spawning, driven by the server tick. Every {@link #INTERVAL_TICKS} each player gets one
 * attempt per level: a column {@link #MIN_DISTANCE}–{@link #MAX_DISTANCE} blocks away, a row of
 * {@link #TABLE} whose habitat tag holds the biome there (weighted, with lures and wards applied),
 * then the caps and the row's gate, then a group spawned as {@link EntitySpawnReason#NATURAL}.
 * Bosses, drones, the structure-placed androids and hulks assembled from wrecks are not natural,
 * so they have no row.
 */
public final class CreatureSpawns {

    /** Ticks between spawn attempts. */
    private static final int INTERVAL_TICKS = 40;
    /** Horizontal distance from the player a spawn column is picked at. */
    private static final int MIN_DISTANCE = 24;
    /**
     * The distance is drawn with nextInt(MAX - MIN + 1), so both ends can occur: anything from 24
     * to 48 inclusive.
     */
    private static final int MAX_DISTANCE = 48;
    /** Most creatures of {@link BestiaryCatalog#OVERWORLD} loaded in the overworld. */
    private static final int OVERWORLD_CAP = 8;
    /** Chance an overworld guest's attempt goes ahead, before the row's own gate. */
    private static final double OVERWORLD_CHANCE = 0.5;

    private static final PositionGate ANY = PositionGate.ANY;

    /** The spawn table, grouped by world. */
    private static final List<SpawnRule> TABLE = List.of(
            row(ModEntities.LUNAR_STALKER::get, HabitatTags.LUNA, 10, 2, ANY),
            row(ModEntities.LUMEN_MOTH::get, HabitatTags.LUNA, 8, 3, ANY),
            row(ModEntities.ECHO_SHRIKE::get, HabitatTags.LUNA, 8, 2, ANY),
            row(ModEntities.LODE_TORTOISE::get, HabitatTags.LUNA, 6, 2, ANY),

            row(ModEntities.DUNE_LOPER::get, HabitatTags.MARS, 6, 3, ANY),
            row(ModEntities.STRATA_HOUND::get, HabitatTags.MARS, 8, 2, ANY),
            row(ModEntities.DUST_DEVIL::get, HabitatTags.MARS, 10, 1, ANY),

            row(ModEntities.SLAG_BEETLE::get, HabitatTags.CINDARA, 8, 3, ANY),
            row(ModEntities.MAGMA_WADER::get, HabitatTags.CINDARA, 10, 2, ANY),

            row(ModEntities.GLACITE_WISP::get, HabitatTags.GLACIRA, 6, 2, ANY),
            row(ModEntities.RIME_YAK::get, HabitatTags.GLACIRA, 8, 4, ANY),
            row(ModEntities.FROST_LURKER::get, HabitatTags.GLACIRA, 10, 1, ANY),

            row(ModEntities.XERTZ_FORAGER::get, HabitatTags.GREENXERTZ, 8, 3, ANY),
            row(ModEntities.SPORE_DRIFTER::get, HabitatTags.GREENXERTZ, 6, 3, ANY),
            row(ModEntities.BLOOM_HOST::get, HabitatTags.GREENXERTZ, 10, 2, ANY),
            row(ModEntities.MOSSBACK::get, HabitatTags.GREENXERTZ, 8, 4, ANY),
            row(ModEntities.DRIFT_LEVIATHAN::get, HabitatTags.GREENXERTZ, 1, 1,
                    (level, pos, random) -> DriftLeviathan.maySpawnNaturally(level)),

            row(ModEntities.CRYSTAL_GOLEM::get, HabitatTags.NYXARA, 4, 1, ANY),
            row(ModEntities.PRISM_STAG::get, HabitatTags.NYXARA, 8, 3, ANY),
            row(ModEntities.SHARDBACK::get, HabitatTags.NYXARA, 10, 2, ANY),

            row(ModEntities.ASTEROID_WORM::get, HabitatTags.ASTEROID, 10, 1, ANY),
            row(ModEntities.MAGNET_CRAB::get, HabitatTags.ASTEROID, 8, 3, ANY),
            row(ModEntities.GRAVITY_LEECH::get, HabitatTags.ASTEROID, 8, 2, ANY),

            row(ModEntities.SPACE_PIRATE::get, HabitatTags.WRECKS, 10, 3, ANY),
            row(ModEntities.PIRATE_CAPTAIN::get, HabitatTags.WRECKS, 1, 1, ANY),
            row(ModEntities.CACHE_MIMIC::get, HabitatTags.WRECKS, 3, 1,
                    (level, pos, random) -> WrecksSpawnGates.mimicLevel(level)
                            && WrecksSpawnGates.mimicRoom(level, pos, random)),
            row(ModEntities.STATIC_SWARM::get, HabitatTags.WRECKS, 6, 1, WrecksSpawnGates::swarmRoom),

            row(ModEntities.VOID_CRAWLER::get, HabitatTags.DEEP_SPACE, 10, 2, ANY),
            row(ModEntities.PLASMA_SLIME::get, HabitatTags.DEEP_SPACE, 8, 3, ANY),
            row(ModEntities.VOID_MANTA::get, HabitatTags.DEEP_SPACE, 3, 1, ANY),

            // The overworld set: guests of the home world, each behind its own gate.
            row(ModEntities.LUMEN_MOTH::get, HabitatTags.OVERWORLD, 10, 2, LunaSpawnGates::mothOverworld),
            new SpawnRule(ModEntities.LODE_TORTOISE::get, HabitatTags.OVERWORLD, 10, 1,
                    SpawnRule.Placement.CAVE, LunaSpawnGates::tortoiseCave),
            row(ModEntities.STATIC_SWARM::get, HabitatTags.OVERWORLD, 10, 1, WrecksSpawnGates.SWARM_STORM));

    private CreatureSpawns() {}

    /**
     * This is shorthand for a surface-placed rule; the table's one cave row calls the SpawnRule
     * constructor directly.
     */
    private static SpawnRule row(Supplier<EntityType<? extends Mob>> type, TagKey<Biome> habitat,
                                 int weight, int maxGroup, PositionGate gate) {
        return new SpawnRule(type, habitat, weight, maxGroup, SpawnRule.Placement.SURFACE, gate);
    }

    /**
     * The mod's one server-tick hook: the gallery and the passive gear run every tick, spawn
     * attempts every {@link #INTERVAL_TICKS}.
     */
    public static void serverTick(MinecraftServer server) {
        // These two calls come before the interval check, so they run on every tick.
        GalleryDemos.serverTick(server);
        CreatureGear.serverTick(server);
        if (server.getTickCount() % INTERVAL_TICKS != 0) {
            return;
        }
        // The number of attempts grows with players: a level with three non-spectator players gets
        // three attempts per interval, each around its own player.
        for (ServerLevel level : server.getAllLevels()) {
            for (ServerPlayer player : level.players()) {
                if (!player.isSpectator()) {
                    attempt(level, player, level.getRandom());
                }
            }
        }
    }

    private static void attempt(ServerLevel level, ServerPlayer player, RandomSource random) {
        // This is a polar pick: a random angle plus a distance of 24 to 48 give a ring around the
        // player, and flooring turns the offset into a block column. Example: a player at x 10.3
        // with angle 0 and distance 30 gives x 40.
        double angle = random.nextDouble() * Math.PI * 2.0;
        int distance = MIN_DISTANCE + random.nextInt(MAX_DISTANCE - MIN_DISTANCE + 1);
        int x = (int) Math.floor(player.getX() + Math.cos(angle) * distance);
        int z = (int) Math.floor(player.getZ() + Math.sin(angle) * distance);
        // The surface is null when the column has no ground, and then the cave spot is null too,
        // so every row is skipped and nothing spawns.
        BlockPos surface = surface(level, x, z);
        // The cave spot costs a scan, so it is sought once and only where the column has ground.
        BlockPos cave = surface == null ? null : LunaSpawnGates.caveCandidate(level, surface, random);

        List<SpawnRule> rows = new ArrayList<>();
        List<Double> weights = new ArrayList<>();
        double total = 0.0;
        for (SpawnRule rule : TABLE) {
            // Each row is tested at the spot its placement uses, so a cave row checks the biome at
            // the cave spot, not at the surface.
            BlockPos spot = rule.placement() == SpawnRule.Placement.CAVE ? cave : surface;
            if (spot == null || !level.getBiome(spot).is(rule.habitat())) {
                continue;
            }
            EntityType<? extends Mob> type = rule.type().get();
            // Lures take the bare species path, as their bait map is keyed.
            double weight = rule.weight() * HabitatFields.spawnWeightFactor(level, spot,
                    EntityType.getKey(type).getPath(), type);
            // A factor of zero or below removes the row; otherwise, for example, weight 10 with a
            // factor of 1.5 enters the draw as 15.
            if (weight > 0.0) {
                rows.add(rule);
                weights.add(weight);
                total += weight;
            }
        }
        if (rows.isEmpty()) {
            return;
        }
        // This is a roulette pick over the remaining weights. Example: with weights 10, 8 and 6
        // (total 24) and a pick of 19, the running values 19-10=9 and 9-8=1 stay non-negative, so
        // index 2 is chosen; a pick of 9 goes negative at once, giving index 0. The size guard
        // keeps rounding from stepping past the last row.
        double pick = random.nextDouble() * total;
        int chosen = 0;
        while (chosen < rows.size() - 1 && (pick -= weights.get(chosen)) >= 0.0) {
            chosen++;
        }
        SpawnRule rule = rows.get(chosen);
        // The spot is looked up again for the chosen row; it cannot be null here, because rows
        // with a null spot were skipped.
        BlockPos spot = rule.placement() == SpawnRule.Placement.CAVE ? cave : surface;
        EntityType<? extends Mob> type = rule.type().get();

        // Hostile types are rejected only after the draw, so on Peaceful their share of the weight
        // becomes a skipped attempt instead of passing to the other rows.
        if (HabitatFields.isHostile(type) && level.getDifficulty() == Difficulty.PEACEFUL) {
            return;
        }
        // Overworld guests also face a cap counted over BestiaryCatalog.OVERWORLD's species in
        // this level, and then a 0.5 roll, before the general checks run.
        if (rule.habitat() == HabitatTags.OVERWORLD
                && (!OverworldSpawnRules.hasRoom(CreatureCensus.countOf(level, BestiaryCatalog.OVERWORLD), OVERWORLD_CAP)
                        || !OverworldSpawnRules.roll(random.nextDouble(), OVERWORLD_CHANCE))) {
            return;
        }
        if (!CreatureCensus.dimensionHasRoom(level) || !rule.gate().test(level, spot, random)) {
            return;
        }
        spawnGroup(level, rule, type, spot, random);
    }

    /** Spawns 1 to maxGroup around the spot; members that find no room are skipped. */
    private static void spawnGroup(ServerLevel level, SpawnRule rule, EntityType<? extends Mob> type,
                                   BlockPos spot, RandomSource random) {
        // nextInt(n) yields 0 to n-1, so the group size is 1 to maxGroup; for example, a maxGroup
        // of 3 gives 1, 2 or 3. The max keeps a maxGroup of 0 from reaching nextInt(0), which
        // throws, and yields a group of one instead.
        int size = 1 + random.nextInt(Math.max(1, rule.maxGroup()));
        // The group data returned by each finalizeSpawn is passed on to the next member's call.
        SpawnGroupData group = null;
        for (int i = 0; i < size; i++) {
            BlockPos pos = i == 0 ? spot : member(level, rule, spot, random);
            // Every condition is rechecked for each member, so a cap or a blocking habitat field
            // can cut a group short while the members already placed stay.
            if (pos == null || !level.isLoaded(pos) || !CreatureCensus.dimensionHasRoom(level)
                    || !CreatureCensus.chunkHasRoom(level, pos)
                    || HabitatFields.blocksHostile(level, pos, type)) {
                continue;
            }
            Mob mob = type.create(level, EntitySpawnReason.NATURAL);
            if (mob == null) {
                // A null from create ends the whole group instead of skipping just this member.
                break;
            }
            // The mob is centered on the block with a yaw from 0 to 360 degrees and level pitch,
            // so the collision check below tests its final box.
            mob.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, random.nextFloat() * 360.0F, 0.0F);
            if (!level.noCollision(mob)) {
                // Never added, so it is simply dropped.
                mob.discard();
                continue;
            }
            // Finalized as NATURAL, so alpha rolls and the persistence rules run.
            group = mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), EntitySpawnReason.NATURAL, group);
            if (level.addFreshEntity(mob)) {
                // Only a mob that was actually added invalidates the census, so the next member's
                // chunk and dimension checks count it.
                CreatureCensus.invalidate(level);
            }
        }
    }

    /** A member's spot, up to 3 blocks off the first: on its own column's top, or at the cave's height. */
    @Nullable
    private static BlockPos member(ServerLevel level, SpawnRule rule, BlockPos spot, RandomSource random) {
        // nextInt(7) - 3 gives offsets of -3 to 3 on each axis, a 7 by 7 square around the first
        // spot that can include the first spot itself.
        int x = spot.getX() + random.nextInt(7) - 3;
        int z = spot.getZ() + random.nextInt(7) - 3;
        // Cave members keep the first spot's height with no ground check and depend on the
        // collision check in spawnGroup. Surface members take the top of their own column, or null
        // when it has no ground.
        return rule.placement() == SpawnRule.Placement.CAVE ? new BlockPos(x, spot.getY(), z) : surface(level, x, z);
    }

    /** The first free block on top of the column, or null when the column has no ground. */
    @Nullable
    private static BlockPos surface(ServerLevel level, int x, int z) {
        // This heightmap ignores leaves, so under a canopy the spot is on the ground beneath the
        // leaves rather than on top of them.
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        // A height equal to the level's minimum Y means the column has no block in it at all.
        return y > level.getMinY() ? new BlockPos(x, y, z) : null;
    }
}
