/*
 * Pins the pure rule functions for the Pirate Captain, Cache Mimic, Scrap Hulk and Static Swarm
 * with fixed inputs and no Host. Each assertion fixes a threshold, a rounding or a short traced
 * step.
 */
package za.co.weldedor.nerocreatures.entity.wrecks;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The Pirate Captain, the Cache Mimic, the Scrap Hulk and the Static Swarm. */
class WrecksRulesTest {

    @Test
    void captainDashesInRangeAndTheLedgerPointsToTheStash() {
        // A dash is allowed at 5 with 100, and refused at 17 or when the second argument is 99.
        assertTrue(CaptainRules.mayDash(5, 100, true));
        assertFalse(CaptainRules.mayDash(17, 100, true));
        assertFalse(CaptainRules.mayDash(10, 99, true));
        // Zero inputs give a straight upward velocity of 0.25.
        assertArrayEquals(new double[] {0, 0.25, 0}, CaptainRules.dashVelocity(0, 0));
        assertFalse(CaptainRules.rallyDue(false, 500));
        assertArrayEquals(new int[] {256, 0}, CaptainRules.stashOffset(0, 7));
        assertTrue(CaptainRules.atStash(6, 0));
        // Positive z reads as south and negative x as west, and a zero offset gives "here".
        assertEquals("south", CaptainRules.direction(0, 10));
        assertEquals("west", CaptainRules.direction(-10, 0));
        assertEquals("northeast", CaptainRules.direction(10, -10));
        assertEquals("here", CaptainRules.direction(0, 0));
        assertFalse(CaptainRules.ledgerGoesToKiller(true, false, true));
    }

    @Test
    void mimicWakesBitesAfterTheRevealAndSleepsWithoutATarget() {
        assertTrue(MimicRules.wakes(true, true));
        assertFalse(MimicRules.mayAttack(false, 19));
        assertTrue(MimicRules.mayAttack(false, 20));
        assertTrue(MimicRules.sleeps(false, 600));
        // 350 snaps to 0 and -100 to 270, so yaws land on right angles within 0 to 360.
        assertEquals(0F, MimicRules.snapYaw(350F));
        assertEquals(270F, MimicRules.snapYaw(-100F));
        // -2.2 maps to -2.5, the centre of block -3, which spans -3 to -2.
        assertEquals(-2.5, MimicRules.blockCentre(-2.2));
        assertEquals(1, MimicRules.skin(-1));
        assertFalse(MimicRules.roomInArea(1));
    }

    @Test
    void hulkAssemblesFromAFreshClusterAndShedsArmourByQuarter() {
        List<ScrapHulkRules.Death> deaths = new ArrayList<>();
        deaths.add(new ScrapHulkRules.Death(0, 100, 64, 100));
        deaths.add(new ScrapHulkRules.Death(150, 0, 64, 0));
        deaths.add(new ScrapHulkRules.Death(160, 4, 64, 4));
        deaths.add(new ScrapHulkRules.Death(170, -3, 64, 1));
        // With the time at 250, the death at tick 0 is pruned and the three from 150 to 170
        // remain. All three cluster around the first.
        List<ScrapHulkRules.Death> fresh = ScrapHulkRules.prune(deaths, 250);
        assertEquals(3, fresh.size());
        List<ScrapHulkRules.Death> cluster = ScrapHulkRules.cluster(fresh, fresh.get(0), 250);
        assertEquals(3, cluster.size());
        // The centroid x is 1/3 and z is 5/3; these come out as 0 and 1, so the fractions are
        // dropped.
        assertArrayEquals(new int[] {0, 64, 1}, ScrapHulkRules.centroid(cluster));
        // An empty cluster has no centroid and gives null.
        assertNull(ScrapHulkRules.centroid(List.of()));
        assertTrue(ScrapHulkRules.shouldAssemble(3, 0, 3));
        assertFalse(ScrapHulkRules.shouldAssemble(3, 1, 0));
        assertFalse(ScrapHulkRules.feedsAssembly(true, false, true));
        // 60 of 100 is stage 1 and 25 of 100 is stage 3. Going from stage 1 to 3 sheds two parts,
        // and going back sheds none.
        assertEquals(1, ScrapHulkRules.stageFor(60, 100));
        assertEquals(3, ScrapHulkRules.stageFor(25, 100));
        assertEquals(2, ScrapHulkRules.partsToShed(1, 3));
        assertEquals(0, ScrapHulkRules.partsToShed(3, 1));
        assertEquals(0.0, ScrapHulkRules.armourAt(4, 3));
        assertFalse(ScrapHulkRules.inSweep(1, 0, -1, 0));
    }

    @Test
    void swarmDrainsOnlyPlasmaCellsAndIsBottledAtHalfHealth() {
        // The drain is 1 only when the first flag holds.
        assertEquals(1, SwarmRules.builtInDrain(true, 5, 1));
        assertEquals(0, SwarmRules.builtInDrain(false, 5, 1));
        // Bottling passes at 5 of 10 health and fails at 0.
        assertTrue(SwarmRules.mayBottle(5F, 10F));
        assertFalse(SwarmRules.mayBottle(0F, 10F));
        assertTrue(SwarmRules.vanishes(true, false, false));
        assertFalse(SwarmRules.vanishes(true, true, false));
        assertTrue(SwarmRules.tooBright(true, 10));
        assertFalse(SwarmRules.stormSpot(true, false, 0));
        // launch(0, 0, 2) followed by one step moves pos to z 1.2, so the launch speed along z is
        // 1.2. The step then leaves z velocity at 1.188, which is 1.2 times 0.99, and y velocity
        // at -0.05.
        double[] pos = {0, 0, 0};
        double[] vel = SwarmRules.launch(0, 0, 2);
        SwarmRules.step(pos, vel);
        assertArrayEquals(new double[] {0, 0, 1.2}, pos, 1e-9);
        assertArrayEquals(new double[] {0, -0.05, 1.188}, vel, 1e-9);
        // A zero third argument gives no velocity.
        assertArrayEquals(new double[] {0, 0, 0}, SwarmRules.launch(0, 0, 0));
    }
}
