/*
 * Drives Asteroid Worm, Void Crawler, Plasma Slime and Magma Wader behaviour against the player of
 * one Forge host that every test shares. The host is cleared of entities before each test. Tests
 * spawn a mob at fixed coordinates, tick the host one step or a few steps at a time, and measure
 * player damage through hurt. Timing tests pin the mob or heal the player every tick, so each
 * cycle is counted under the same conditions. Block tests build a ledge or pen and count the cells
 * the mob leaves behind.
 */
package za.co.weldedor.nerocreatures.entity.hostile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.host.Host;
import za.co.weldedor.nerocreatures.block.EphemeralCrustBlock;
import za.co.weldedor.nerocreatures.entity.Spawns;
import za.co.weldedor.nerocreatures.entity.greenxertz.Mossback;
import za.co.weldedor.nerocreatures.registry.ModEntities;

/** Asteroid Worm, Void Crawler, Plasma Slime and Magma Wader jobs, against the player of a booted Forge server. */
class HostileJobsTest {
    static Host host;

    @BeforeAll
    static void boot() throws Exception {
        host = Spawns.boot("forge");
    }

    @BeforeEach
    void clear() {
        Spawns.clear(host);
    }

    private static float hurt() {
        // Damage is read as the gap between the player's max health and current health, so it is
        // only meaningful while the player starts at full health.
        return host.player().getMaxHealth() - host.player().getHealth();
    }

    @Test
    void wormBurrowsUnseenAndUnhurtThenEmergesToBite() {
        AsteroidWorm worm = Spawns.mob(host, ModEntities.ASTEROID_WORM.get(), 20.5, 64, 0.5);
        // Waits at most 60 single ticks for the worm to burrow.
        for (int i = 0; i < 60 && !worm.isBurrowed(); i++) host.tick(1);
        assertTrue(worm.isBurrowed());
        assertTrue(worm.isInvisible());
        // While burrowed, a 5-point attack from the player must be refused: hurtServer returns
        // false.
        assertFalse(worm.hurtServer(host.level(), host.level().damageSources().mobAttack(host.player()), 5.0F));
        // Waits in 10-tick steps, at most 300 ticks, until the player takes any damage.
        for (int i = 0; i < 30 && hurt() == 0; i++) host.tick(10);
        assertFalse(worm.isBurrowed());
        assertTrue(worm.distanceTo(host.player()) < 6.0);
        // The bite must be exactly 9, and the worm must be within 6 blocks and no longer burrowed.
        assertEquals(9.0F, hurt(), 0.01F);
    }

    @Test
    void crawlerBlinksBesideThePlayerAndStrikes() {
        VoidCrawler crawler = Spawns.mob(host, ModEntities.VOID_CRAWLER.get(), 12.5, 64, 0.5);
        double longest = 0;
        for (int i = 0; i < 60; i++) {
            Vec3 before = crawler.position();
            host.tick(1);
            longest = Math.max(longest, crawler.position().distanceTo(before));
        }
        // The largest single-tick move is recorded. One above 4 blocks can only come from a blink,
        // and the player must also have been hit.
        assertTrue(longest > 4.0, "longest step " + longest);
        assertTrue(hurt() > 0);
    }

    @Test
    void crawlerBlinksEveryFiveSeconds() {
        VoidCrawler crawler = Spawns.mob(host, ModEntities.VOID_CRAWLER.get(), 12.5, 64, 0.5);
        List<Integer> blinks = new ArrayList<>();
        for (int i = 0; i < 250; i++) {
            // Snapping the crawler back every tick makes each blink show up as x dropping below 8,
            // more than 4.5 blocks from its post.
            crawler.snapTo(12.5, 64, 0.5, 0.0F, 0.0F);
            host.tick(1);
            if (crawler.getX() < 8.0) blinks.add(i);
        }
        assertEquals(3, blinks.size(), "blinks " + blinks);
        // Exactly three blinks in 250 ticks, each 100 ticks after the one before.
        assertEquals(List.of(100, 100), List.of(blinks.get(1) - blinks.get(0), blinks.get(2) - blinks.get(1)));
    }

    @Test
    void waderLobsEveryEightyToHundredTwentyTicksAfterAThrow() {
        host.player().snapTo(40.5, 64, 40.5, 0.0F, 0.0F);
        MagmaWader wader = Spawns.mob(host, ModEntities.MAGMA_WADER.get(), 49.5, 64, 40.5);
        List<Integer> throwsAt = new ArrayList<>();
        for (int i = 0; i < 400; i++) {
            int before = wader.lobsInFlight();
            // The wader is pinned in place and the player healed every tick, so range and death
            // never interrupt the 400-tick count. A throw is recorded when lobsInFlight rises.
            wader.snapTo(49.5, 64, 40.5, 0.0F, 0.0F);
            host.tick(1);
            host.player().setHealth(host.player().getMaxHealth());
            if (wader.lobsInFlight() > before) throwsAt.add(i);
        }
        for (int k = 1; k < throwsAt.size(); k++) {
            int gap = throwsAt.get(k) - throwsAt.get(k - 1);
            // Allowed gaps run from 94 to 135 ticks, which is the 80 to 120 window widened by 14
            // below and 15 above.
            assertTrue(gap >= 80 + 14 && gap <= 120 + 15, "throws " + throwsAt);
        }
        assertTrue(throwsAt.size() >= 3, "throws " + throwsAt);
    }

    @Test
    void slimeDischargesEveryFortyTicks() {
        for (int x = -22; x <= -18; x++) for (int z = -2; z <= 2; z++) for (int y = 64; y <= 65; y++) {
            // Builds a two-high stone ring on the border of x -22..-18, z -2..2, where |x+20| or
            // |z| equals 2.
            if (Math.abs(x + 20) == 2 || Math.abs(z) == 2) host.level().setBlock(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        }
        Mossback victim = Spawns.mob(host, ModEntities.MOSSBACK.get(), -19.5, 64, 0.5);
        // The Mossback is spawned with no AI in the slime's own cell, so it stays in reach for all
        // 400 ticks.
        victim.setNoAi(true);
        Spawns.mob(host, ModEntities.PLASMA_SLIME.get(), -19.5, 64, 0.5);
        host.tick(400);
        // Over 400 ticks the victim must lose 9 health, within 1.01.
        assertEquals(9.0F, victim.getMaxHealth() - victim.getHealth(), 1.01F);
    }

    @Test
    void slimeSplitsIntoTwoSmallerOnDeath() {
        AABB around = new AABB(-34, 60, -34, -27, 70, -27);
        Spawns.kill(host, Spawns.mob(host, ModEntities.PLASMA_SLIME.get(), -30.5, 64, -30.5));
        List<PlasmaSlime> children = host.level().getEntitiesOfClass(PlasmaSlime.class, around, PlasmaSlime::isAlive);
        assertEquals(2, children.size());
        // Both children must be size 2 with 12 max health. Killing them must give four of size 1
        // with 6 max health. Killing those must leave no slime in the box.
        assertTrue(children.stream().allMatch(c -> c.size() == 2 && c.getMaxHealth() == 12.0F));
        children.forEach(c -> Spawns.kill(host, c));
        List<PlasmaSlime> smallest = host.level().getEntitiesOfClass(PlasmaSlime.class, around, PlasmaSlime::isAlive);
        assertEquals(4, smallest.size());
        assertTrue(smallest.stream().allMatch(c -> c.size() == 1 && c.getMaxHealth() == 6.0F));
        smallest.forEach(c -> Spawns.kill(host, c));
        assertTrue(host.level().getEntitiesOfClass(PlasmaSlime.class, around, PlasmaSlime::isAlive).isEmpty());
    }

    private static int crustOnLedge() {
        int cells = 0;
        for (int x = -1; x <= 1; x++) for (int z = -1; z <= 1; z++) {
            // Counts ephemeral crust in the 3 by 3 cells at y 70, on top of the stone ledge.
            if (host.level().getBlockState(new BlockPos(x, 70, z)).is(EphemeralCrustBlock.registered())) cells++;
        }
        return cells;
    }

    @Test
    void waderLobsSlagOntoALedgeThatBurnsAndCrusts() {
        // Builds a 3 by 3 stone ledge at y 69 and stands the player on it, 6 blocks above the
        // wader's ground level and 9 blocks west of it.
        for (int x = -1; x <= 1; x++) for (int z = -1; z <= 1; z++) host.level().setBlock(new BlockPos(x, 69, z), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        host.player().snapTo(0.5, 70, 0.5, 0.0F, 0.0F);
        MagmaWader wader = Spawns.mob(host, ModEntities.MAGMA_WADER.get(), 9.5, 64, 0.5);
        boolean burnt = false;
        for (int i = 0; i < 300 && !burnt; i++) {
            host.tick(1);
            burnt = host.player().isOnFire();
        }
        // Waits at most 300 ticks for the player to catch fire. By then the player must have lost
        // at least 4 health and crust must lie on the ledge.
        assertTrue(burnt);
        assertTrue(hurt() >= 4.0F);
        assertTrue(crustOnLedge() > 0);
        wader.discard();
        host.tick(1300);
        // With the wader gone, every crust cell must vanish within 1300 ticks.
        assertEquals(0, crustOnLedge());
    }
}
