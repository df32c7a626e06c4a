/*
 * Fixes the outcomes of HusbandryRules and SlagBeetleRules for chosen flag and number inputs, with
 * no Host. Each line pins one case of a decision, such as whether livestock is husbanded, may
 * despawn or counts as prey, or how much a beetle smelts and when ore is reserved.
 */
package za.co.weldedor.nerocreatures.entity.tame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Husbandry and the Slag Beetle's smelting. */
class TameRulesTest {

    @Test
    void husbandedLivestockNeverDespawnsAndIsNoPrey() {
        assertTrue(HusbandryRules.husbandedOnLoad(false, true, false));
        assertFalse(HusbandryRules.marksOnInteraction(false, true));
        assertTrue(HusbandryRules.marksOnCheck(true, false));
        assertTrue(HusbandryRules.offspringHusbanded(false, true));
        assertFalse(HusbandryRules.mayDespawn(false, false, true));
        assertTrue(HusbandryRules.mayDespawn(false, false, false));
        assertFalse(HusbandryRules.wildPrey(false, false, false, true));
    }

    @Test
    void beetleEatsItsTamersOreAndCoughsUpABoundedSmelt() {
        assertTrue(SlagBeetleRules.mayEat(true, true, true, true));
        assertFalse(SlagBeetleRules.mayEat(true, false, true, true));
        // One input allows at most three outputs. outputCount(1, 9) is held to that three, and a
        // first argument of 0 yields none.
        assertEquals(3, SlagBeetleRules.maxOutput(1));
        assertEquals(3, SlagBeetleRules.outputCount(1, 9));
        assertEquals(0, SlagBeetleRules.outputCount(0, 2));
        // expectedOutput(1, 5) must come to 1.2 within 1e-9.
        assertEquals(1.2, SlagBeetleRules.expectedOutput(1, 5), 1e-9);
        // reserved holds at 10 with both flags false, fails at 40 with only the first flag set,
        // and holds again once the second is set.
        assertTrue(SlagBeetleRules.reserved(10, false, false));
        assertFalse(SlagBeetleRules.reserved(40, true, false));
        assertTrue(SlagBeetleRules.reserved(40, true, true));
    }
}
