/*
 * Checks pure rule functions of the lob and of the pack with fixed inputs, without a server.
 */
package za.co.weldedor.nerocreatures.entity.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The Magma Wader's lob and the pack's morale. */
class AiRulesTest {

    @Test
    void slagLobFiresInRangeWithClampedFlightAndACrustBudget() {
        assertTrue(SlagLobRules.inRange(3.0));
        assertFalse(SlagLobRules.inRange(14.1));
        assertEquals(15, SlagLobRules.flightTicks(10));
        // At 10 blocks the flight takes 15 ticks, while 3 blocks give 10, the clamped floor.
        assertEquals(10, SlagLobRules.flightTicks(3));
        assertEquals(4.5, SlagLobRules.arcHeight(10, 0.5), 1e-9);
        assertEquals(100, SlagLobRules.cooldown(0.5));
        // A negative input still yields 600 decay ticks.
        assertEquals(600, SlagLobRules.decayTicks(-3));
        assertFalse(SlagLobRules.mayLaunch(2));
        assertEquals(0, SlagLobRules.crustBudget(false, 0));
        assertEquals(1, SlagLobRules.crustBudget(true, 8));
        // With the first flag set, 8 gives a budget of 1 and -4 gives 3; without it the budget is
        // 0.
        assertEquals(3, SlagLobRules.crustBudget(true, -4));
        assertEquals(SlagLobRules.Target.NONE, SlagLobRules.classify(true, true, true, true, false));
        assertEquals(SlagLobRules.Target.LAVA, SlagLobRules.classify(true, false, false, false, false));
        assertEquals(SlagLobRules.Target.AIR, SlagLobRules.classify(false, false, true, true, false));
    }

    @Test
    void aLoneHurtWolfFleesAndHowlsAreCapped() {
        assertTrue(PackRules.shouldFlee(5.9F, 20F, 0));
        // At 20 max health and a third argument of 0, 5.9 flees and 6.0 does not; with a third
        // argument of 1, even 1 health stands.
        assertFalse(PackRules.shouldFlee(6.0F, 20F, 0));
        assertFalse(PackRules.shouldFlee(1F, 20F, 1));
        assertEquals(8, PackRules.glowCount(12));
        assertFalse(PackRules.howls(0));
    }
}
