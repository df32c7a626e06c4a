/*
 * Runs the apex altar and the ephemeral crust on a NeoForge host, booted once for the class and
 * cleared before each test. The altar test takes one altar through a summon, the live-fight
 * refusal, the kill, the cooldown and its expiry. Two more altars cover the Peaceful and no-room
 * refusals, and every refusal must keep the sigil. The crust test places crusts with set decays
 * and restore fluids, then checks the timed revert and the refill after breaking.
 */
package za.co.weldedor.nerocreatures.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.host.Host;
import za.co.weldedor.nerocreatures.entity.Spawns;
import za.co.weldedor.nerocreatures.entity.boss.CinderTyrant;
import za.co.weldedor.nerocreatures.registry.ModBlocks;
import za.co.weldedor.nerocreatures.registry.ModItems;

/** The apex altar's summons and refusals, and the ephemeral crust, on NeoForge. */
class AltarJobsTest {
    static Host host;

    @BeforeAll
    static void boot() throws Exception {
        host = Spawns.boot("neoforge");
    }

    @BeforeEach
    void clean() {
        Spawns.clear(host);
    }

    private static BlockState altar() {
        return ModBlocks.APEX_ALTAR.get().defaultBlockState();
    }

    @Test
    void aSigilSummonsItsBossAndTheAltarRefusesInOrderKeepingTheSigilUntilItWorks() {
        BlockPos altar = Use.place(host, altar(), 0, 8);
        ItemStack sigils = new ItemStack(ModItems.CINDER_TYRANT_SIGIL.get(), 2);
        // Of the two sigils, a successful summon spends only one.
        Use.on(host, altar, sigils);
        assertEquals(1, sigils.getCount());
        // The summoned boss must be alive within four blocks of the altar; get(0) fails the test
        // if it is not.
        CinderTyrant boss = host.level().getEntitiesOfClass(CinderTyrant.class, new AABB(altar).inflate(4), Entity::isAlive).get(0);
        // While the altar is locked, its SIGIL property shows the sigil that was used and the
        // block cannot be broken.
        assertEquals(ApexAltarBlock.Sigil.CINDARA, host.level().getBlockState(altar).getValue(ApexAltarBlock.SIGIL));
        assertFalse(new ServerPlayerGameMode().destroyBlock(host.player(), altar));

        assertEquals(List.of("[actionbar] A fight summoned here is still going on."), Use.on(host, altar, sigils));
        // Deals heavy player damage each tick, for up to 100 ticks, until the boss dies.
        for (int i = 0; i < 100 && boss.isAlive(); i++) {
            boss.hurtServer(host.level(), host.level().damageSources().mobAttack(host.player()), 1000.0F);
            host.tick(1);
        }
        assertFalse(boss.isAlive());
        // With the fight over, the refusal becomes a cooldown message whose remaining time follows
        // the prefix.
        List<String> cooling = Use.on(host, altar, sigils);
        assertTrue(cooling.get(0).startsWith("[actionbar] The altar is cooling down: "), cooling.toString());
        host.tick(20);
        // The sigil stays on display through the cooldown.
        assertEquals(ApexAltarBlock.Sigil.CINDARA, host.level().getBlockState(altar).getValue(ApexAltarBlock.SIGIL));

        // A fresh altar at another spot, so the first altar's cooldown does not decide this
        // refusal.
        BlockPos calm = Use.place(host, altar(), 8, 8);
        host.server().setDifficulty(Difficulty.PEACEFUL);
        assertEquals(List.of("[actionbar] Bosses cannot be summoned on Peaceful."), Use.on(host, calm, sigils));
        host.server().setDifficulty(Difficulty.NORMAL);
        BlockPos roofed = Use.place(host, altar(), -8, 8);
        // Stone three blocks above the altar is enough to block the summon.
        host.level().setBlock(roofed.above(3), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        assertEquals(List.of("[actionbar] There is no room above the altar for the boss."), Use.on(host, roofed, sigils));
        // None of the refusals used up the remaining sigil, and a refused altar shows no sigil.
        assertEquals(1, sigils.getCount());
        assertEquals(ApexAltarBlock.Sigil.NONE, host.level().getBlockState(roofed).getValue(ApexAltarBlock.SIGIL));

        // After 12000 more ticks the first altar's cooldown has passed, so the display clears and
        // the block can be broken again.
        host.tick(12000);
        assertEquals(ApexAltarBlock.Sigil.NONE, host.level().getBlockState(altar).getValue(ApexAltarBlock.SIGIL));
        assertTrue(new ServerPlayerGameMode().destroyBlock(host.player(), altar));
    }

    @Test
    void aCrustRevertsAfterItsDecayAndBreakingItRefillsItsFluid() {
        EphemeralCrustBlock crust = ModBlocks.EPHEMERAL_CRUST.get();
        BlockPos rime = new BlockPos(3, 64, -3);
        BlockPos slag = new BlockPos(-3, 64, -3);
        // A decay of 5 is raised to the 20-tick minimum, so the rime is still crust after 19 ticks
        // and turns to water on the 20th.
        assertTrue(crust.place(host.level(), rime, crust.stateFor(EphemeralCrustBlock.Variant.RIME, EphemeralCrustBlock.Restore.WATER), 5));
        crust.place(host.level(), slag, crust.stateFor(EphemeralCrustBlock.Variant.SLAG, EphemeralCrustBlock.Restore.LAVA), 600);
        host.tick(19);
        assertTrue(host.level().getBlockState(rime).is(crust));
        host.tick(1);
        assertTrue(host.level().getBlockState(rime).is(Blocks.WATER));

        // Breaking the slag crust refills the lava it restores, while a crust that restores AIR
        // leaves air when broken.
        new ServerPlayerGameMode().destroyBlock(host.player(), slag);
        assertTrue(host.level().getBlockState(slag).is(Blocks.LAVA));
        BlockPos bare = new BlockPos(0, 64, -3);
        crust.place(host.level(), bare, crust.stateFor(EphemeralCrustBlock.Variant.PRISM, EphemeralCrustBlock.Restore.AIR), 600);
        new ServerPlayerGameMode().destroyBlock(host.player(), bare);
        assertTrue(host.level().getBlockState(bare).isAir());

        BlockPos lost = new BlockPos(0, 64, -6);
        // Set with setBlock instead of place, so it gets no decay from place; after 20000 ticks it
        // has still turned back to air.
        host.level().setBlock(lost, crust.stateFor(EphemeralCrustBlock.Variant.SLAG, EphemeralCrustBlock.Restore.AIR), Block.UPDATE_ALL);
        host.tick(20000);
        assertTrue(host.level().getBlockState(lost).isAir());
    }
}
