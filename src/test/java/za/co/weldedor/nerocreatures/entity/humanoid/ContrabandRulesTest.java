/*
 * Checks ContrabandRules as plain functions: how much a pirate takes, and the flags and counts
 * under which it may look or grab.
 */
package za.co.weldedor.nerocreatures.entity.humanoid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** What a pirate looks for and how much it carries off. */
class ContrabandRulesTest {

    @Test
    void piratesLookOnlyWhenKeyedAndCarryUpToTheLimit() {
        // takeAmount gives 4 from (12, 10, 16) and 0 from (20, 10, 16).
        assertEquals(4, ContrabandRules.takeAmount(12, 10, 16));
        assertEquals(0, ContrabandRules.takeAmount(20, 10, 16));
        assertFalse(ContrabandRules.mayLook(false, false, 0));
        assertFalse(ContrabandRules.mayLook(true, true, 0));
        assertFalse(ContrabandRules.mayLook(true, false, 16));
        assertTrue(ContrabandRules.mayGrab(true, false, 15, 3));
        assertFalse(ContrabandRules.mayGrab(true, true, 0, 3));
        assertFalse(ContrabandRules.mayGrab(false, false, 0, 3));
    }
}
