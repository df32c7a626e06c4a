/*
 * These tests pin the pure decisions of GearRules by calling each static helper with plain numbers
 * and booleans and checking the result. There is no game host, no shared state and no required
 * order between tests. The one helper, roundAll, only smooths floating-point noise so step lists
 * can be compared as literals.
 */
package za.co.weldedor.nerocreatures.item.gear;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The decisions behind each piece of creature gear. */
class GearRulesTest {

    @Test
    void shieldReflectsOnlyForeignIncomingProjectiles() {
        // The third argument alone flips the answer here: 1 counts as incoming, -1 does not, and a
        // tiny 0.01 is also rejected, so a near-zero value is not enough.
        assertTrue(GearRules.isIncoming(0, 0, 1, 0, 0, 2));
        assertFalse(GearRules.isIncoming(0, 0, -1, 0, 0, 2));
        assertFalse(GearRules.isIncoming(0, 0, 0.01, 0, 0, 2));
        assertFalse(GearRules.reflectsType("minecraft:trident"));
        // Flipping only the third flag from false to true turns a reflect into a refusal.
        assertTrue(GearRules.mayReflect(true, false, false, true));
        assertFalse(GearRules.mayReflect(true, false, true, true));
        assertTrue(GearRules.reflectTakesOwnership(false));
        assertEquals(20, GearRules.cooldown(0));
    }

    @Test
    void blinkStepsBackFromTheWallAndTheCloakFailsWhenSprinting() {
        // Starting from 5.0, the first step is 0.6 back (4.4) and each later one another 0.5,
        // giving six spots down to 1.9. The values are rounded first so float tails such as
        // 3.9000000000000004 still match.
        assertEquals(List.of(4.4, 3.9, 3.4, 2.9, 2.4, 1.9), roundAll(GearRules.blinkSteps(5.0, 40)));
        // With a second argument of 0 the first step is 2.0, even though the first argument is
        // 100.
        assertEquals(2.0, GearRules.blinkSteps(100, 0).get(0));
        assertFalse(GearRules.blinkSpotAllowed(true, false, true));
        assertFalse(GearRules.cloakSilences(true, true, true));
        assertTrue(GearRules.cloakSilences(true, true, false));
    }

    /**
     * Rounds each value to one decimal place, so 2.3999999 becomes 2.4, for exact list equality.
     */
    private static List<Double> roundAll(List<Double> values) {
        List<Double> out = new ArrayList<>();
        for (double v : values) out.add(Math.round(v * 10) / 10.0);
        return out;
    }

    @Test
    void greavesDrainInLavaAndRefillOnlyOffCooldown() {
        // The first argument drains by one (100 to 99) when the second flag is set. With both
        // flags false it refills to the given maximum, and the third flag holds it at 3.
        assertEquals(99, GearRules.nextCharge(100, true, false, 100));
        assertEquals(100, GearRules.nextCharge(3, false, false, 100));
        assertEquals(3, GearRules.nextCharge(3, false, true, 100));
        // The refill stops at 400 even when the maximum passed is 9_999.
        assertEquals(400, GearRules.nextCharge(0, false, false, 9_999));
        assertTrue(GearRules.greavesExhausted(1, 0));
        assertFalse(GearRules.greavesSupport(true, true, 0));
        assertFalse(GearRules.bootsActive(true, true, false));
        // The result is -0.5 at 50 and -0.1 at 150, compared within 1e-9.
        assertEquals(-0.5, GearRules.gravityModifier(50), 1e-9);
        assertEquals(-0.1, GearRules.gravityModifier(150), 1e-9);
    }

    @Test
    void whistleCallsTheNearestIdleOwnPetsInRangeAndTheJoltsNeedLowHealth() {
        List<GearRules.WhistleCandidate> pets = new ArrayList<>();
        // Twelve eligible candidates with ids 0 to 11 and fourth values 100 down to 89; the four
        // after them each break one rule.
        for (int i = 0; i < 12; i++) pets.add(new GearRules.WhistleCandidate(i, true, true, 100 - i, false));
        pets.add(new GearRules.WhistleCandidate(20, false, true, 1, false));
        pets.add(new GearRules.WhistleCandidate(21, true, false, 1, false));
        pets.add(new GearRules.WhistleCandidate(22, true, true, 1, true));
        pets.add(new GearRules.WhistleCandidate(23, true, true, 65, false));
        // Ids 20, 21 and 22 are dropped despite their low fourth value of 1, because of their
        // false second or third flag or true last flag. The rest are ordered by the fourth value
        // ascending (65, 89, 90, ...) and cut at eight.
        assertEquals(List.of(23, 11, 10, 9, 8, 7, 6, 5), GearRules.whistlePicks(pets, 10));
        // The answer changes between 8 and 9 out of 20, so 8 still counts and 9 does not.
        assertTrue(GearRules.bulwarkBraces(true, 8, 20, false));
        assertFalse(GearRules.bulwarkBraces(true, 9, 20, false));
        assertFalse(GearRules.amuletBlooms(true, 5, 20, false, true));
        assertTrue(GearRules.amuletBlooms(true, 12, 20, false, false));
    }
}
