/*
 * Pins the pure rule functions of PrismStagRules and ShardbackRules with fixed inputs and no Host.
 * Each assertion fixes one boundary: shed timing and yield, the aura's herd threshold and radius
 * fallback, the frontal arc, vulnerability, reflection, phase steps, and a reflect budget that is
 * spent and then recovers.
 */
package za.co.weldedor.nerocreatures.entity.nyxara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The Prism Stag's antlers and aura, the Shardback's ward and charge. */
class NyxaraRulesTest {

    @Test
    void stagShedsCappedAntlersAndOnlyTheHerdLeaderRadiates() {
        // The shed interval falls from 12,000 ticks at argument 0 to 1,200 at 5.
        assertEquals(12_000, PrismStagRules.shedTicks(0));
        assertEquals(1_200, PrismStagRules.shedTicks(5));
        assertEquals(2, PrismStagRules.visualStage(3));
        assertFalse(PrismStagRules.mayShed(true, false));
        assertEquals(4, PrismStagRules.shedYield(2, 3, 4));
        // The aura needs three in the herd: two fails and three passes when both flags are true. A
        // false second flag turns it off even with five.
        assertFalse(PrismStagRules.auraLive(true, true, 2));
        assertTrue(PrismStagRules.auraLive(true, true, 3));
        assertFalse(PrismStagRules.auraLive(true, false, 5));
        assertTrue(PrismStagRules.isLeader(4, 4));
        assertFalse(PrismStagRules.isLeader(5, 4));
        assertEquals(12.0, PrismStagRules.auraRadius(5));
        // A NaN input falls back to a radius of 8.0, where 5 gives 12.0.
        assertEquals(8.0, PrismStagRules.auraRadius(Double.NaN));
    }

    @Test
    void shardbackBlocksAndReflectsFromTheFrontOnlyWhileRoaming() {
        // At yaw 0, a point 5 blocks along positive z is in front and one 5 blocks along negative
        // z is not. At yaw 90, the front swings to negative x.
        assertTrue(ShardbackRules.inFrontArc(0, 0, 5, 70));
        assertFalse(ShardbackRules.inFrontArc(0, 0, -5, 70));
        assertTrue(ShardbackRules.inFrontArc(90, -5, 0, 70));
        assertFalse(ShardbackRules.vulnerable(false, true, true));
        assertTrue(ShardbackRules.vulnerable(true, true, true));
        assertTrue(ShardbackRules.vulnerable(false, false, true));
        assertTrue(ShardbackRules.reflects(false, true));
        assertFalse(ShardbackRules.reflects(true, true));
        assertEquals(ShardbackRules.Phase.RECOVER, ShardbackRules.next(ShardbackRules.Phase.RUN, 3, false, true));
        assertEquals(ShardbackRules.Phase.RUN, ShardbackRules.next(ShardbackRules.Phase.WINDUP, 20, false, false));
        assertEquals(ShardbackRules.Phase.ROAM, ShardbackRules.next(ShardbackRules.Phase.RECOVER, 40, true, false));
        assertTrue(ShardbackRules.inChargeRange(16));
        assertEquals(160, ShardbackRules.cooldown(2F));

        // Six uses at tick 100 all succeed. A seventh is refused at 119 and allowed at 120.
        ShardbackRules.ReflectBudget budget = new ShardbackRules.ReflectBudget();
        for (int i = 0; i < 6; i++) assertTrue(budget.tryUse(100));
        assertFalse(budget.tryUse(119));
        assertTrue(budget.tryUse(120));
    }
}
