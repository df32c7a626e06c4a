/*
 * Checks the Greenxertz rule classes as plain functions with no server: BloomRules, the
 * DimensionTally counter, DrifterRules, LeviathanRules and MossbackRules. Each assertion pins one
 * input combination or boundary value. DimensionTally is the only stateful piece, and its test
 * runs a single instance through an ordered sequence of adds.
 */
package za.co.weldedor.nerocreatures.entity.greenxertz;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Sporelings, the dimension tally, drifters, the Leviathan and the Mossback. */
class GreenxertzRulesTest {

    /**
     * A seven-flag victim with only the last flag set. It is used as the prey that counts as
     * wild-tagged.
     */
    private static final BloomRules.Victim WILD = new BloomRules.Victim(false, false, false, false, false, false, true);

    @Test
    void onlyAHostRaisesSporelingsFromWildTaggedPreyUnderBothCaps() {
        assertTrue(BloomRules.mayRaise(true, BloomRules.FORM_HOST, WILD, 2, 23));
        assertFalse(BloomRules.mayRaise(true, BloomRules.FORM_SPORELING, WILD, 0, 0));
        assertFalse(BloomRules.mayRaise(true, BloomRules.FORM_HOST, WILD, 3, 0));
        // mayRaise passes with the host form and arguments 2 and 23. It fails when the third
        // argument is 3, when the form is sporeling, or when the first flag is false.
        assertFalse(BloomRules.mayRaise(false, BloomRules.FORM_HOST, WILD, 0, 0));
        BloomRules.Victim bred = new BloomRules.Victim(false, false, false, false, false, false, true, true);
        assertFalse(BloomRules.eligible(bred));
        // With the eighth flag set, the victim is rejected by default and accepted only when
        // eligible is given true.
        assertTrue(BloomRules.eligible(bred, true));
        assertFalse(BloomRules.eligible(new BloomRules.Victim(false, false, true, false, false, false, true)));
        // For the sporeling form, inputs 1 and 1.2 both scale to 0.5.
        assertArrayEquals(new float[] {0.5F, 0.5F}, BloomRules.dimensionScale(BloomRules.FORM_SPORELING, 1F, 1.2F), 1e-6F);
        assertFalse(BloomRules.dropsLoot(BloomRules.FORM_POD));
        // A form value of 9 still drops loot; only the pod form is shown not to.
        assertTrue(BloomRules.dropsLoot(9));
        assertTrue(BloomRules.expired(600));
    }

    @Test
    void tallyPrunesWhatNoLongerCountsBeforeCapping() {
        DimensionTally tally = new DimensionTally();
        assertTrue(tally.tryAdd("overworld", 1, 2, id -> true));
        assertTrue(tally.tryAdd("overworld", 2, 2, id -> true));
        // The cap is 2, so a third id is refused while both earlier ids still count.
        assertFalse(tally.tryAdd("overworld", 3, 2, id -> true));
        // With a predicate under which nothing counts, id 1 is accepted again although two ids
        // were recorded.
        assertTrue(tally.tryAdd("overworld", 1, 2, id -> false));
        assertTrue(tally.tryAdd("overworld", 3, 2, id -> id != 2));
        // After id 3 is accepted, two ids count.
        assertEquals(2, tally.count("overworld", id -> true));
        // A cap of 0 refuses even the first add to a dimension.
        assertFalse(tally.tryAdd("nether", 4, 0, id -> true));
    }

    @Test
    void driftersShareTheirIntervalAndBottleOnlyForTheOwner() {
        assertEquals(80, DrifterRules.interval(3));
        // interval is 80 for 3 and 160 for 4.
        assertEquals(160, DrifterRules.interval(4));
        assertEquals(4.0, DrifterRules.areaTicksPerInterval(4));
        assertEquals(DrifterRules.Growth.PARTICLES, DrifterRules.growth(true, false));
        assertEquals(DrifterRules.Growth.NONE, DrifterRules.growth(false, true));
        assertFalse(DrifterRules.mayBottle(false, true, false, 10, 0));
        assertTrue(DrifterRules.mayBottle(false, true, true, 10, 10));
        // nextBottle puts the next bottling 6000 ticks after the given time: 10 gives 6010.
        assertEquals(6010, DrifterRules.nextBottle(10));
    }

    @Test
    void leviathanCruisesInItsBandAndHoldsStillUnderARider() {
        // accelerate tops out at 0.08, even from 0.079 with 10 as the second argument.
        assertEquals(0.08, LeviathanRules.accelerate(0.079, 10));
        assertEquals(72, LeviathanRules.clampAltitude(0, 60, 200));
        assertEquals(80, LeviathanRules.clampAltitude(500, 60, 88));
        // clampAltitude gives 72 from (0, 60, 200), 80 from (500, 60, 88) and 72 from (500, 60,
        // 70).
        assertEquals(72, LeviathanRules.clampAltitude(500, 60, 70));
        assertTrue(LeviathanRules.onDeck(10, 4.4, 0, 10, -4, 4, -2, 2));
        // onDeck accepts 10, 4.4, 0 against the given bounds but rejects an x of 11.6.
        assertFalse(LeviathanRules.onDeck(11.6, 0, 0, 10, -4, 4, -2, 2));
        assertEquals(10, LeviathanRules.stillTimer(3, true));
        // stillTimer goes to 10 while true and counts down from 3 to 2 while false.
        assertEquals(2, LeviathanRules.stillTimer(3, false));
        // Rotated by 90, alongX yields half-extents of 4.375 and 1.75.
        assertArrayEquals(new double[] {4.375, 1.75}, LeviathanRules.halfExtents(LeviathanRules.alongX(90)));
        assertFalse(LeviathanRules.maySpawnNaturally(2));
        assertEquals(3, LeviathanRules.barnacleYield(2, 5));
        assertEquals(18_000, LeviathanRules.seedBarnacles(24_000, 0.5));
        // A despawn at 128 squared is refused.
        assertFalse(LeviathanRules.mayDespawnAt(128 * 128));
    }

    @Test
    void mossbackFertilisesOffCooldownWhenAllowedElseOnlyGrazes() {
        assertEquals(MossbackRules.Graze.NONE, MossbackRules.fertilise(false, true, 10, 0, true));
        assertEquals(MossbackRules.Graze.GRAZE_ONLY, MossbackRules.fertilise(true, true, 10, 20, true));
        assertEquals(MossbackRules.Graze.GRAZE_ONLY, MossbackRules.fertilise(true, true, 30, 20, false));
        // fertilise returns NONE when its first flag is false. It returns GRAZE_ONLY when the
        // third argument is below the fourth (10 < 20) or when the last flag is false. It returns
        // FERTILISE at 20, 20 with all flags set.
        assertEquals(MossbackRules.Graze.FERTILISE, MossbackRules.fertilise(true, true, 20, 20, true));
    }
}
