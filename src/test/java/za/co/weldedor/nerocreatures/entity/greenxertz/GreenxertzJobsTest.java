/*
 * Drives Bloom Host, Bloom Sovereign, Drift Leviathan, Spore Drifter, Mossback and Xertz Forager
 * behaviour on one Fabric host that every test shares. The host is cleared of entities before each
 * test. Tests build terrain with set and pen, spawn mobs at fixed separate coordinates and advance
 * ticks. They then read entities back through blooms or level queries, along with block states and
 * the player's inventory. Several waits run in short steps and stop early, so a slow behaviour
 * gets a bounded window without a fixed tick count.
 */
package za.co.weldedor.nerocreatures.entity.greenxertz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.host.Host;
import za.co.weldedor.nerocreatures.entity.Spawns;
import za.co.weldedor.nerocreatures.entity.boss.BloomSovereign;
import za.co.weldedor.nerocreatures.registry.ModEntities;
import za.co.weldedor.nerocreatures.registry.ModItems;

/** Bloom Host, Sovereign brood, Drift Leviathan, Spore Drifter, Mossback and Xertz Forager jobs, on a booted Fabric server. */
class GreenxertzJobsTest {
    static Host host;

    @BeforeAll
    static void boot() throws Exception {
        host = Spawns.boot("fabric");
    }

    @BeforeEach
    void clear() {
        Spawns.clear(host);
    }

    private static void set(int x, int y, int z, BlockState state) {
        host.level().setBlock(new BlockPos(x, y, z), state, Block.UPDATE_ALL);
    }

    /**
     * Builds a three-high stone ring (y 64..66) along the border of the inclusive rectangle
     * x0..x1, z0..z1. The interior is left open.
     */
    private static void pen(int x0, int z0, int x1, int z1) {
        for (int x = x0; x <= x1; x++) for (int z = z0; z <= z1; z++) for (int y = 64; y <= 66; y++) {
            if (x == x0 || x == x1 || z == z0 || z == z1) set(x, y, z, Blocks.STONE.defaultBlockState());
        }
    }

    private static List<BloomHost> blooms(AABB box) {
        // Returns every BloomHost in the box, whatever its form. Callers filter it for sporelings
        // or pods.
        return host.level().getEntitiesOfClass(BloomHost.class, box);
    }

    @Test
    void bloomHostRaisesASporelingFromItsPrey() {
        pen(-44, -44, -36, -36);
        Spawns.mob(host, ModEntities.BLOOM_HOST.get(), -41.5, 64, -40.5);
        Mossback prey = Spawns.mob(host, ModEntities.MOSSBACK.get(), -38.5, 64, -40.5);
        // Ticks in steps of 10 for at most 600 ticks and stops as soon as the Mossback dies.
        for (int i = 0; i < 60 && prey.isAlive(); i++) host.tick(10);
        assertFalse(prey.isAlive());
        BloomHost sporeling = blooms(new AABB(-44, 60, -44, -36, 70, -36)).stream().filter(BloomHost::isSporeling).findFirst().orElseThrow();
        // A sporeling raised from the prey must appear inside the pen with 6 max health. It must
        // be gone 610 ticks later.
        assertEquals(6.0F, sporeling.getMaxHealth());
        host.tick(610);
        assertFalse(sporeling.isAlive());
    }

    @Test
    void sovereignGrowsDormantPods() {
        BloomSovereign sovereign = Spawns.mob(host, ModEntities.BLOOM_SOVEREIGN.get(), 20.5, 64, 20.5);
        host.tick(200);
        List<BloomHost> pods = blooms(sovereign.getBoundingBox().inflate(8)).stream().filter(BloomHost::isPod).toList();
        assertFalse(pods.isEmpty());
        Vec3 at = pods.get(0).position();
        host.tick(40);
        // A pod found within 8 blocks of the sovereign must keep exactly the same position over 40
        // ticks.
        assertEquals(at, pods.get(0).position());
    }

    @Test
    void leviathanCruisesAloftHoldsStillUnderADeckWalkerAndIsShornOfBarnacles() {
        DriftLeviathan leviathan = Spawns.mob(host, ModEntities.DRIFT_LEVIATHAN.get(), EntitySpawnReason.NATURAL, 10.5, 64, 10.5);
        // A NATURAL spawn requested at y 64 must end up at y 80 or higher.
        assertTrue(leviathan.getY() >= 80, "y " + leviathan.getY());
        Vec3 start = leviathan.position();
        host.tick(400);
        assertTrue(leviathan.position().distanceTo(start) > 4, "at " + leviathan.position());

        // Puts the player on the top face of the leviathan's bounding box. Two ticks let it settle
        // before the held position is taken.
        host.player().snapTo(leviathan.getX(), leviathan.getBoundingBox().maxY, leviathan.getZ(), 0.0F, 0.0F);
        host.tick(2);
        Vec3 held = leviathan.position();
        host.tick(200);
        assertTrue(leviathan.isStill());
        // The position is compared exactly, so any drift at all while the player stands on the
        // deck fails.
        assertEquals(held, leviathan.position());

        // 24000 ticks pass before shearing. The barnacles are then counted in the player's
        // inventory, not on the ground.
        host.tick(24000);
        Spawns.useOn(host, Items.SHEARS, leviathan);
        int barnacles = Spawns.carried(host, ModItems.LEVIATHAN_BARNACLE.get());
        assertTrue(barnacles >= 2 && barnacles <= 3, "barnacles " + barnacles);
    }

    @Test
    void drifterTendsCropsAndIsBottled() {
        BlockState farmland = BuiltInRegistries.BLOCK.getValue(Identifier.withDefaultNamespace("farmland")).defaultBlockState();
        // Lays a 9 by 9 farmland bed under default-state wheat around the drifter, which floats at
        // y 66.5 above the centre.
        for (int x = -24; x <= -16; x++) for (int z = 16; z <= 24; z++) {
            set(x, 63, z, farmland);
            set(x, 64, z, Blocks.WHEAT.defaultBlockState());
        }
        SporeDrifter drifter = Spawns.mob(host, ModEntities.SPORE_DRIFTER.get(), -19.5, 66.5, 20.5);
        host.tick(800);
        int age = 0;
        for (int x = -24; x <= -16; x++) for (int z = 16; z <= 24; z++) age += host.level().getBlockState(new BlockPos(x, 64, z)).getValue(CropBlock.AGE);
        // The ages of all 81 crops are summed, so growth in any single crop makes the total
        // positive.
        assertTrue(age > 0);

        assertTrue(Spawns.useOn(host, Items.GLASS_BOTTLE, drifter).is(ModItems.DRIFTER_SPORES.get()));
        // The first bottle yields drifter spores. An immediate second use hands back the empty
        // bottle.
        assertTrue(Spawns.useOn(host, Items.GLASS_BOTTLE, drifter).is(Items.GLASS_BOTTLE));
    }

    @Test
    void mossbackGrazingFertilisesTheGrass() {
        Spawns.mob(host, ModEntities.MOSSBACK.get(), 30.5, 64, -30.5);
        host.tick(400);
        int tufts = 0;
        // Counts short grass at y 64 in a 41 by 41 square centred on the Mossback's spawn point.
        for (int x = 10; x <= 50; x++) for (int z = -50; z <= -10; z++) {
            if (host.level().getBlockState(new BlockPos(x, 64, z)).is(Blocks.SHORT_GRASS)) tufts++;
        }
        assertTrue(tufts > 0);
    }

    @Test
    void mossbackKilledByThePlayerDropsWhatItsTableLists() {
        Mossback mossback = Spawns.mob(host, ModEntities.MOSSBACK.get(), 30.5, 64, -30.5);
        Spawns.kill(host, mossback);
        assertEquals(1, Spawns.dropped(host, mossback, ModItems.MOSSBACK_HIDE.get()));
        // A player kill must drop exactly one hide and one raw mossback.
        assertEquals(1, Spawns.dropped(host, mossback, ModItems.RAW_MOSSBACK.get()));
    }

    @Test
    void tamedForagerDigsUpFinds() {
        XertzForager forager = Spawns.tame(host, Spawns.mob(host, ModEntities.XERTZ_FORAGER.get(), 2.5, 64, 0.5), Items.SWEET_BERRIES);
        assertTrue(forager.isTame());
        boolean found = false;
        // Polls every 50 ticks, for at most 2000 ticks. A find counts if an item lies within 4
        // blocks of the forager or if anything is in the player's inventory.
        for (int i = 0; i < 40 && !found; i++) {
            host.tick(50);
            found = !host.level().getEntitiesOfClass(ItemEntity.class, forager.getBoundingBox().inflate(4)).isEmpty()
                    || !host.player().getInventory().isEmpty();
        }
        assertTrue(found);
    }
}
