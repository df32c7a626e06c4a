/*
 * Checks the pure Mars rules with no server: leap speeds and float timing, the Dust Devil's phase
 * machine and its forces, a ring scan driven by given column and block callbacks, and the mapping
 * from specimen items and blocks to ore specs. Each assertion fixes a boundary or fallback, so a
 * changed constant fails here.
 */
package za.co.weldedor.nerocreatures.entity.mars;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The Dune Loper's leap, the Dust Devil's cycle and the Strata Hound's prospecting. */
class MarsRulesTest {

    @Test
    void leapScalesWithChargeAndFloatsUntilLanding() {
        // A NaN charge falls back to 0.55 upward, and a charge of 4 gives the 0.95 the ridden test
        // relies on. The lift is 0.65 of the 0.08 gravity in the air and 0 once landed.
        assertEquals(0.55, DuneLoperLeap.upwardSpeed(Double.NaN), 1e-9);
        assertEquals(0.95, DuneLoperLeap.upwardSpeed(4), 1e-9);
        assertEquals(1.25 * 0.25, DuneLoperLeap.forwardSpeed(1, -1), 1e-9);
        assertEquals(0.08 * 0.65, DuneLoperLeap.liftPerTick(0.08, 5, false), 1e-9);
        assertEquals(0.0, DuneLoperLeap.liftPerTick(0.08, 5, true));
        // The window counts down by one at 2 but closes at 3. Fall distance is forgiven up to 60
        // but not at 61.
        assertEquals(39, DuneLoperLeap.nextWindow(40, true, 2));
        assertEquals(0, DuneLoperLeap.nextWindow(40, true, 3));
        assertTrue(DuneLoperLeap.fallForgiven(60));
        assertFalse(DuneLoperLeap.fallForgiven(61));
    }

    @Test
    void dustDevilCyclesAndIsOnlyInvulnerableWhileSpinningUp() {
        // Calm turns to spin-up at 100 with the flag set but not at 99. Spin-up turns to whirl at
        // 30, and throw returns to calm at 10.
        assertEquals(DustDevilRules.Phase.CALM, DustDevilRules.next(DustDevilRules.Phase.CALM, 99, true));
        assertEquals(DustDevilRules.Phase.SPIN_UP, DustDevilRules.next(DustDevilRules.Phase.CALM, 100, true));
        assertEquals(DustDevilRules.Phase.WHIRL, DustDevilRules.next(DustDevilRules.Phase.SPIN_UP, 30, false));
        assertEquals(DustDevilRules.Phase.CALM, DustDevilRules.next(DustDevilRules.Phase.THROW, 10, true));
        assertTrue(DustDevilRules.invulnerable(DustDevilRules.Phase.SPIN_UP));
        assertFalse(DustDevilRules.invulnerable(DustDevilRules.Phase.WHIRL));
        assertEquals(0, DustDevilRules.itemCap(false));
        // Lift keeps 0.3 at 1 and is 0 at 3. The swirl at the centre is zero, and throwVelocity(0,
        // 0) gives 1.1 along x with 0.35 up.
        assertEquals(0.3, DustDevilRules.liftVelocity(0.3, 1), 1e-9);
        assertEquals(0.0, DustDevilRules.liftVelocity(0.3, 3), 1e-9);
        assertArrayEquals(new double[] {0, 0}, DustDevilRules.swirl(0, 0));
        assertArrayEquals(new double[] {1.1, 0.35, 0}, DustDevilRules.throwVelocity(0, 0), 1e-9);
    }

    @Test
    void scanFindsTheNearestMatchOfTheFirstRingThatHasOne() {
        StrataScan scan = new StrataScan(8, 2);
        // Matches at ring 3 (dx 3) and a nearer-by-height one at ring 3 (dz -3, dy 0); ring 5 never counts.
        boolean done = scan.step((dx, dz) -> true,
                (dx, dy, dz) -> (dx == 3 && dz == 0 && dy == 2) || (dx == 0 && dz == -3 && dy == 0) || dx == 5);
        // One step is enough to finish this scan because a ring holding a match ends it.
        assertTrue(done);
        assertTrue(scan.found());
        assertArrayEquals(new int[] {0, 0, -3}, new int[] {scan.bestDx(), scan.bestDy(), scan.bestDz()});

        // With columns at dx 0 rejected and no match anywhere, stepping until done must read 72
        // blocks in all.
        StrataScan empty = new StrataScan(4, 0);
        while (!empty.step((dx, dz) -> dx != 0, (dx, dy, dz) -> false)) { }
        assertFalse(empty.found());
        assertEquals(72, empty.blocksRead());
        // effectiveRadius(50, 2) gives 60, and verticalFor(40) gives 24.
        assertEquals(60, StrataScan.effectiveRadius(50, 2));
        assertEquals(24, StrataScan.verticalFor(40));
    }

    @Test
    void specimensMapToOreTagsOrExactBlocks() {
        // Vanilla raw items map to the vanilla ore tag. raw_tin from another namespace maps to the
        // common c:ores tag. A raw_..._block item maps to null.
        assertEquals("#minecraft:iron_ores", StrataTargets.specForItem("minecraft", "raw_iron"));
        assertEquals("#c:ores/tin", StrataTargets.specForItem("mod", "raw_tin"));
        assertNull(StrataTargets.specForItem("minecraft", "raw_iron_block"));
        // Deepslate variants map to the same ore tag, ancient debris keeps its exact block id, and
        // air maps to null.
        assertEquals("#minecraft:gold_ores", StrataTargets.specForBlock("minecraft", "deepslate_gold_ore"));
        assertEquals("minecraft:ancient_debris", StrataTargets.specForBlock("minecraft", "ancient_debris"));
        assertNull(StrataTargets.specForBlock("minecraft", "air"));
        assertFalse(StrataTargets.trackable(true, true));
        // idOf strips the leading #. colourFamily matches diamond whatever its case.
        assertEquals("minecraft:iron_ores", StrataTargets.idOf("#minecraft:iron_ores"));
        assertEquals(StrataTargets.FAMILY_BLUE, StrataTargets.colourFamily("#minecraft:DIAMOND_ores"));
    }
}
