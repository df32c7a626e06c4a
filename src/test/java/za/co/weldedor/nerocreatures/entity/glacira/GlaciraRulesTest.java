/*
 * Checks FrostLurkerRules and RimeYakRules as static functions with no server, pinning the values
 * at each boundary.
 */
package za.co.weldedor.nerocreatures.entity.glacira;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The Frost Lurker's strike and the Rime Yak's aura, wool and milk. */
class GlaciraRulesTest {

    @Test
    void lurkerStrikeFreezesWithinItsCapAndTheChaseHasALeash() {
        assertTrue(FrostLurkerRules.strikeLands(6.25));
        // For strikeLands, 6.25 passes and 6.26 fails, so 6.25 is the inclusive limit.
        assertFalse(FrostLurkerRules.strikeLands(6.26));
        assertEquals(300, FrostLurkerRules.freezeTicks(0, 140));
        // freezeTicks gives 300 from (0, 140) and 340 from (1000, 140), so a large first argument
        // stops at 340.
        assertEquals(340, FrostLurkerRules.freezeTicks(1_000, 140));
        assertTrue(FrostLurkerRules.dropTarget(16.1 * 16.1, 0));
        assertTrue(FrostLurkerRules.dropTarget(1, 401));
        // dropTarget fires above 16.1 squared on the first argument or above 400 on the second;
        // exactly 400 keeps the target.
        assertFalse(FrostLurkerRules.dropTarget(1, 400));
    }

    @Test
    void yakFreezesOneStillSourceAChillShortOfFullAndCappedWool() {
        assertTrue(RimeYakRules.inAura(36));
        assertEquals(1, RimeYakRules.freezeBudget(true, 0, 7));
        // freezeBudget allows one freeze at 7 and none at 8.
        assertEquals(0, RimeYakRules.freezeBudget(true, 0, 8));
        assertEquals(0, RimeYakRules.freezeBudget(false, 0, 0));
        assertFalse(RimeYakRules.freezable(true, true, true));
        assertEquals(100, RimeYakRules.chillTicks(0, 140));
        // chillTicks gives 100 from (0, 140) and 59 from (10, 60).
        assertEquals(59, RimeYakRules.chillTicks(10, 60));
        assertEquals(6, RimeYakRules.woolYield(2, 5, 6));
        assertEquals(0, RimeYakRules.woolYield(0, 5, 6));
        assertEquals(1200, RimeYakRules.woolRegrowTicks(10));
        assertEquals(200, RimeYakRules.milkCooldownTicks(0));
        assertFalse(RimeYakRules.mayMilk(true, 0));
        assertEquals(0, RimeYakRules.coolDown(10, 40));
    }
}
