/*
 * Checks the field blocks on a Forge-booted host: the feeding trough, the lure beacon and the
 * sonic ward. Each test places a block, fills its stock through the block's own menu, ticks the
 * world, and then reads the stock, the LIT state, spawn-weight factors from HabitatFields, or
 * creature positions. The host is shared by the class and cleared before every test, and again
 * mid-test where a second setup needs an empty world.
 */
package za.co.weldedor.nerocreatures.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.host.Host;
import za.co.weldedor.nerocreatures.entity.Spawns;
import za.co.weldedor.nerocreatures.entity.greenxertz.BloomHost;
import za.co.weldedor.nerocreatures.entity.greenxertz.Mossback;
import za.co.weldedor.nerocreatures.entity.nyxara.Shardback;
import za.co.weldedor.nerocreatures.registry.ModBlocks;
import za.co.weldedor.nerocreatures.registry.ModEntities;
import za.co.weldedor.nerocreatures.registry.ModItems;

/** The feeding trough, the lure beacon and the sonic ward, on Forge. */
class FieldJobsTest {
    static Host host;

    @BeforeAll
    static void boot() throws Exception {
        // Booted on Forge for every test in the class.
        host = Spawns.boot("forge");
    }

    @BeforeEach
    void clean() {
        Spawns.clear(host);
    }

    /** Opens the block's stock screen as the player and fills it; answers the stock. */
    private static Container stock(BlockPos pos, String title, ItemStack... items) {
        // Fails unless using the block with an empty hand opened a menu with this title; items
        // fill the slots from 0 upward.
        assertTrue(Use.on(host, pos, ItemStack.EMPTY).contains("[menu] " + title));
        Container stock = host.player().containerMenu.getContainer();
        for (int i = 0; i < items.length; i++) stock.setItem(i, items[i]);
        return stock;
    }

    private static List<Mossback> herd(int count, int x, int z) {
        List<Mossback> herd = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Four creatures to a row, centred on (x, z): i = 5 lands at x - 0.5, z - 0.5. Each
            // one gets a custom name.
            Mossback mossback = Spawns.mob(host, ModEntities.MOSSBACK.get(), x + i % 4 - 1.5, 64, z + i / 4 - 1.5);
            mossback.setCustomName(Component.literal("Kept " + i));
            herd.add(mossback);
        }
        return herd;
    }

    @Test
    void theTroughFeedsOnePairOfKeptLivestockFromItsStockUnlessCrowded() {
        BlockPos trough = Use.place(host, ModBlocks.FEEDING_TROUGH.get().defaultBlockState(), 0, 6);
        herd(2, 0, 6);
        Container stock = stock(trough, "Feeding Trough", new ItemStack(Items.WHEAT, 3), new ItemStack(Items.BONE));
        // Three wheat drop to one: the trough feeds the pair one each, they breed, and the bone in
        // slot 1 is left alone.
        assertTrue(host.tick(300).contains("[entities joined] {nerocreatures:mossback=1}"));
        assertEquals(1, stock.getItem(0).getCount());
        assertEquals(1, stock.getItem(1).getCount());

        Spawns.clear(host);
        // Sixteen mossbacks with AI turned off crowd the second trough, so nothing breeds and both
        // wheat stay in stock.
        BlockPos crowded = Use.place(host, ModBlocks.FEEDING_TROUGH.get().defaultBlockState(), -20, 6);
        herd(16, -20, 6).forEach(penned -> penned.setNoAi(true));
        stock = stock(crowded, "Feeding Trough", new ItemStack(Items.WHEAT, 2));
        assertFalse(host.tick(300).stream().anyMatch(line -> line.startsWith("[entities joined]")));
        assertEquals(2, stock.getItem(0).getCount());
    }

    @Test
    void theLureBurnsBaitAndMultipliesItsSpeciesSpawnWeightWhileLit() {
        BlockPos lure = Use.place(host, ModBlocks.LURE_BEACON.get().defaultBlockState(), 10, 0);
        // The glow berries in slot 1 are burned as bait, and the flint stays at 1.
        Container stock = stock(lure, "Lure Beacon", new ItemStack(Items.FLINT), new ItemStack(Items.GLOW_BERRIES));
        host.tick(20);
        assertTrue(host.level().getBlockState(lure).getValue(BlockStateProperties.LIT));
        assertTrue(stock.getItem(1).isEmpty());
        assertEquals(1, stock.getItem(0).getCount());
        BlockPos inside = new BlockPos(30, 64, 0);
        // 20 blocks from the lure the bait's species spawns at four times its weight while other
        // species are unchanged; 30 blocks out the factor is back to 1.
        assertEquals(4.0, HabitatFields.spawnWeightFactor(host.level(), inside, "lumen_moth", ModEntities.LUMEN_MOTH.get()));
        assertEquals(1.0, HabitatFields.spawnWeightFactor(host.level(), inside, "prism_stag", ModEntities.PRISM_STAG.get()));
        assertEquals(1.0, HabitatFields.spawnWeightFactor(host.level(), new BlockPos(40, 64, 0), "lumen_moth", ModEntities.LUMEN_MOTH.get()));

        // After 6000 more ticks the lure goes dark and the factor returns to 1.
        host.tick(6000);
        assertFalse(host.level().getBlockState(lure).getValue(BlockStateProperties.LIT));
        assertEquals(1.0, HabitatFields.spawnWeightFactor(host.level(), inside, "lumen_moth", ModEntities.LUMEN_MOTH.get()));
    }

    @Test
    void theWardBurnsItsFuelPushesHostilesOutAndBarsTheirSpawns() {
        BlockPos ward = Use.place(host, ModBlocks.SONIC_WARD.get().defaultBlockState(), -20, 0);
        Container stock = stock(ward, "Sonic Ward", new ItemStack(Items.FLINT), new ItemStack(ModItems.PLASMA_CELL.get()));
        // The player is moved well away, so the push is checked without a target inside the ward.
        host.player().snapTo(40.5, 64, 0.5, 0.0F, 0.0F);
        Shardback shardback = Spawns.mob(host, ModEntities.SHARDBACK.get(), -16.5, 64, 0.5);
        host.tick(200);
        assertTrue(host.level().getBlockState(ward).getValue(BlockStateProperties.LIT));
        assertTrue(stock.getItem(1).isEmpty());
        assertEquals(1, stock.getItem(0).getCount());
        // The shardback started 3.5 blocks from the ward and must end more than 16 blocks away.
        assertTrue(shardback.distanceToSqr(ward.getX() + 0.5, 64, ward.getZ() + 0.5) > 16 * 16, shardback.position().toString());
        BlockPos inside = new BlockPos(-10, 64, 0);
        // Inside the ward a hostile's spawn weight is 0 and its spawns are barred, while other
        // species keep factor 1.
        assertEquals(0.0, HabitatFields.spawnWeightFactor(host.level(), inside, "shardback", ModEntities.SHARDBACK.get()));
        assertTrue(HabitatFields.blocksHostile(host.level(), inside, ModEntities.SHARDBACK.get()));
        assertEquals(1.0, HabitatFields.spawnWeightFactor(host.level(), inside, "prism_stag", ModEntities.PRISM_STAG.get()));
        // Breaking the ward lifts the bar at once.
        new ServerPlayerGameMode().destroyBlock(host.player(), ward);
        assertFalse(HabitatFields.blocksHostile(host.level(), inside, ModEntities.SHARDBACK.get()));
    }

    @Test
    void theWardPushesOutAHostileHuntingThePlayerInsideIt() {
        BlockPos ward = Use.place(host, ModBlocks.SONIC_WARD.get().defaultBlockState(), -20, 0);
        stock(ward, "Sonic Ward", new ItemStack(ModItems.PLASMA_CELL.get()));
        while (!host.level().getBlockState(ward).getValue(BlockStateProperties.LIT)) host.tick(1);
        host.player().snapTo(-17.5, 64, 0.5, 0.0F, 0.0F);
        host.tick(16); // the next pulse comes 20 ticks after the one that lit the ward
        // The bloom host hunts the player 2.5 blocks from the ward, and the next 4 ticks make 16 +
        // 4 = 20, landing on the pulse.
        BloomHost bloomHost = Spawns.mob(host, ModEntities.BLOOM_HOST.get(), -17.5, 64, 1.5);
        bloomHost.setTarget(host.player());
        host.tick(4);
        double atPulse = bloomHost.distanceToSqr(ward.getX() + 0.5, 64, ward.getZ() + 0.5);
        host.tick(10);
        // Ten ticks after that pulse it must be farther from the ward than it was.
        assertTrue(bloomHost.distanceToSqr(ward.getX() + 0.5, 64, ward.getZ() + 0.5) > atPulse, bloomHost.position().toString());
    }
}
