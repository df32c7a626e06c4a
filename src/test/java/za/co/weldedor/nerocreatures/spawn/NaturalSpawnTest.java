/*
 * Boots one Forge host and lets the server's own ticks spawn creatures around spawn, then counts
 * every Mob in the level by id. Tests change the difficulty, place tamed or AI-less mobs first, or
 * keep ward and lure fields alive through the callback that spawned runs every 20 ticks.
 */
package za.co.weldedor.nerocreatures.spawn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.entity.EntityTypeTest;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.host.Host;
import za.co.weldedor.nerocreatures.block.FieldRules;
import za.co.weldedor.nerocreatures.block.HabitatFields;
import za.co.weldedor.nerocreatures.entity.Spawns;
import za.co.weldedor.nerocreatures.registry.ModEntities;

/** Natural spawning by the server's own ticks in the meadow (a Nyxara habitat biome): difficulty, caps, wards and lures. On Forge. */
class NaturalSpawnTest {
    static Host host;

    @BeforeAll
    static void boot() throws Exception {
        host = Host.boot("forge");
    }

    @AfterEach
    void clean() {
        Spawns.clear(host);
        // peacefulSpawnsNoHostiles switches to Peaceful; resetting here keeps that from reaching
        // later tests.
        host.server().setDifficulty(Difficulty.NORMAL);
    }

    /** Lets {@code ticks} pass, keeping {@code fields} alive as their cores would; answers the creatures standing then, by id. */
    private static Map<String, Integer> spawned(int ticks, Runnable fields) {
        // Ticks pass in steps of 20, so a count that is not a multiple of 20 rounds up: 810 would
        // run 41 steps, which is 820 ticks.
        for (int t = 0; t < ticks; t += 20) {
            fields.run();
            host.tick(20);
        }
        Map<String, Integer> out = new TreeMap<>();
        // Every Mob is counted, including ones a test placed itself, not only natural spawns.
        for (Mob mob : host.level().getEntities(EntityTypeTest.forClass(Mob.class), m -> true)) {
            out.merge(EntityType.getKey(mob.getType()).getPath(), 1, Integer::sum);
        }
        return out;
    }

    private static boolean anyHostile() {
        return !host.level().getEntities(EntityTypeTest.forClass(Mob.class), m -> m.getType().getCategory() == MobCategory.MONSTER).isEmpty();
    }

    /** Fields of one kind on a grid around spawn, each core at its own spot ({@code y} apart per kind). */
    private static void fields(FieldRules.Kind kind, int y, String species, double multiplier) {
        // Running -44 to 44 in steps of 22 gives 5 positions per axis, so each call refreshes 25
        // cores of the kind.
        for (int x = -44; x <= 44; x += 22) {
            for (int z = -44; z <= 44; z += 22) {
                HabitatFields.refresh(host.level(), new BlockPos(x, y, z), kind, species, multiplier);
            }
        }
    }

    @Test
    void theMeadowFillsWithItsHabitatsCreatures() {
        Map<String, Integer> standing = spawned(800, () -> { });
        // Any species other than these three fails containsAll.
        assertTrue(Set.of("prism_stag", "shardback", "crystal_golem").containsAll(standing.keySet()), standing.toString());
        assertTrue(standing.size() >= 2, standing.toString());
    }

    @Test
    void overworldGuestsAtTheirCapHoldBackNoOtherSpecies() {
        // Eight tamed lumen moths stand at x 0.5 to 7.5. They are counted in standing too, so a
        // size of at least 2 needs one more species to spawn.
        for (int i = 0; i < 8; i++) Spawns.tame(host, Spawns.mob(host, ModEntities.LUMEN_MOTH.get(), 0.5 + i, 64, 2.5), Items.GLOW_BERRIES);
        Map<String, Integer> standing = spawned(1600, () -> { });
        assertTrue(standing.size() >= 2, standing.toString());
    }

    @Test
    void noGroupPassesTheDimensionCap() {
        // Places 99 stags with AI off on a 10-wide grid 3 blocks apart; the last one is at 8.5,
        // 11.5. With no AI they stay where they are placed.
        for (int i = 0; i < 99; i++) Spawns.mob(host, ModEntities.PRISM_STAG.get(), -15.5 + i % 10 * 3, 64, -15.5 + i / 10 * 3).setNoAi(true);
        Map<String, Integer> standing = spawned(1600, () -> { });
        // The 99 placed stags are part of the sum, so exactly one mob must be added over 1600
        // ticks, and no more.
        assertEquals(100, standing.values().stream().mapToInt(Integer::intValue).sum(), standing.toString());
    }

    @Test
    void peacefulSpawnsNoHostiles() {
        host.server().setDifficulty(Difficulty.PEACEFUL);
        Map<String, Integer> standing = spawned(800, () -> { });
        // Passive creatures still spawn on Peaceful.
        assertTrue(standing.containsKey("prism_stag"), standing.toString());
        assertFalse(anyHostile(), standing.toString());
    }

    @Test
    void wardsKeepHostilesOutAndALureFavoursItsSpecies() {
        // 4000 ticks are 200 steps, and each step first refreshes 25 wards and 25 lures.
        Map<String, Integer> standing = spawned(4000, () -> {
            fields(FieldRules.Kind.WARD, 64, "", 1.0);
            fields(FieldRules.Kind.LURE, 65, "crystal_golem", 8.0);
        });
        assertFalse(anyHostile(), standing.toString());
        // A missing species counts as 0, so the check fails if no golems spawn at all.
        assertTrue(standing.getOrDefault("crystal_golem", 0) > standing.getOrDefault("prism_stag", 0), standing.toString());
    }
}
