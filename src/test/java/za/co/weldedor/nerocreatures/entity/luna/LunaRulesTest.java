/*
 * Exercises the pure rule functions behind the Luna creatures with no server, passing plain
 * booleans, numbers and families and asserting the returned action, index or value. Each call pins
 * one boundary or fallback, such as a chance just under and at its threshold, a NaN radius or a
 * capped count, so a changed threshold fails here.
 */
package za.co.weldedor.nerocreatures.entity.luna;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Moth lanterns and gathering, Luna spawn spots, tortoise nodules, reveals and the shrike. */
class LunaRulesTest {

    @Test
    void mothLanternKeepsMovesOrClearsItsLight() {
        // With the first argument false the lantern clears when the second is true and does
        // nothing otherwise. With it true the lantern keeps its light, or moves it when the third
        // argument is also true.
        assertEquals(LanternRules.Action.CLEAR, LanternRules.decide(false, true, false));
        assertEquals(LanternRules.Action.NONE, LanternRules.decide(false, false, true));
        assertEquals(LanternRules.Action.KEEP, LanternRules.decide(true, true, false));
        assertEquals(LanternRules.Action.MOVE, LanternRules.decide(true, true, true));
        assertEquals(LanternRules.Outcome.FALLBACK, LanternRules.outcome(false));
        assertEquals(1, LanternRules.chooseTarget(false, true, true));
        assertEquals(-1, LanternRules.chooseTarget(false, false, false));
        assertFalse(LanternRules.isMothLight(true, 15));
    }

    @Test
    void mothsGatherAtTheBrightestLightAndLeaveByDayAlone() {
        // Picks the first brightest entry at or above 10: 14 appears at indices 2 and 3, and 2
        // wins. A list whose only light is 9 gives -1.
        assertEquals(2, MothRules.bestLightIndex(new int[] {9, 12, 14, 14}, 10));
        assertEquals(-1, MothRules.bestLightIndex(new int[] {9}, 10));
        // The first two calls differ only in the last flag, and setting it stops the daytime
        // despawn; setting the first flag instead also stops it.
        assertTrue(MothRules.despawnAtDay(false, false, false, true, true, false));
        assertFalse(MothRules.despawnAtDay(false, false, false, true, true, true));
        assertFalse(MothRules.despawnAtDay(true, false, false, true, true, false));
    }

    @Test
    void lunaSpawnSpotsForMothsAndCaveTortoises() {
        // The roll passes at 0.149 and fails at 0.15, so the overworld chance lies above 0.149 and
        // at or below 0.15.
        assertTrue(LunaSpawnRules.roll(0.149, LunaSpawnRules.MOTH_OVERWORLD_CHANCE));
        assertFalse(LunaSpawnRules.roll(0.15, LunaSpawnRules.MOTH_OVERWORLD_CHANCE));
        // A light level of 7 still allows a moth spot; 8 does not.
        assertTrue(LunaSpawnRules.mothSpot(true, true, 7));
        assertFalse(LunaSpawnRules.mothSpot(true, true, 8));
        // A height of 0 passes and 1 fails. -10 fails once the third argument is 3.
        assertTrue(LunaSpawnRules.tortoiseSpot(0, false, 0, true));
        assertFalse(LunaSpawnRules.tortoiseSpot(1, false, 0, true));
        assertFalse(LunaSpawnRules.tortoiseSpot(-10, false, 3, true));
        assertTrue(LunaSpawnRules.caveFloor(true, true, true));
        // For a world bottom of -64 the cave band runs from -56 to 0.
        assertArrayEquals(new int[] {-56, 0}, LunaSpawnRules.caveBand(-64));
    }

    @Test
    void nodulesFollowTheGrazedFamilyAndYieldCapped() {
        // A first graze adopts the family. At count 0 a different family replaces it and the
        // second flag marks the switch. At count 2 the family stays. At 3 with the third argument
        // true the last flag turns false.
        assertEquals(new NoduleRules.GrazeResult(NoduleFamily.IRON, false, true),
                NoduleRules.onGraze(null, 0, false, NoduleFamily.IRON));
        assertEquals(new NoduleRules.GrazeResult(NoduleFamily.GOLD, true, true),
                NoduleRules.onGraze(NoduleFamily.IRON, 0, false, NoduleFamily.GOLD));
        assertEquals(new NoduleRules.GrazeResult(NoduleFamily.IRON, false, true),
                NoduleRules.onGraze(NoduleFamily.IRON, 2, false, NoduleFamily.GOLD));
        assertEquals(new NoduleRules.GrazeResult(NoduleFamily.IRON, false, false),
                NoduleRules.onGraze(NoduleFamily.IRON, 3, true, NoduleFamily.IRON));
        // Seed stage is clamped into 0 to 3. At 0.5, progress is 0 for stage 0, the full 36,000
        // for stage 3 and 18,001 for stage 1.
        assertEquals(0, NoduleRules.seedStage(-56));
        assertEquals(3, NoduleRules.seedStage(99));
        assertEquals(0, NoduleRules.seedProgress(0, 36_000, 0.5));
        assertEquals(36_000, NoduleRules.seedProgress(3, 36_000, 0.5));
        assertEquals(18_001, NoduleRules.seedProgress(1, 36_000, 0.5));
        assertNull(NoduleRules.seedFamily(0, 3));
        assertEquals(NoduleFamily.REDSTONE, NoduleRules.seedFamily(1, 3));
        // Diamond grows in a quarter of the base 600 ticks; these harvest arguments yield 4, and
        // 0.19 sheds a scute.
        assertEquals(150, NoduleRules.growthTicks(600, NoduleFamily.DIAMOND));
        assertEquals(4, NoduleRules.harvestYield(3, 2, 4));
        assertTrue(NoduleRules.shedsScute(0.19F));
        // Variant 7 maps to EMERALD. Each family's tag path sits under lode_tortoise/ in lower
        // case.
        assertEquals(NoduleFamily.EMERALD, NoduleFamily.byVariant(7));
        assertEquals("lode_tortoise/lapis", NoduleFamily.LAPIS.tagPath());
    }

    @Test
    void revealsHiddenNonPlayersWithinACappedRadius() {
        // All five flags set is refused, the third flag alone is enough, and all false is refused.
        assertFalse(RevealRules.shouldReveal(true, true, true, true, true));
        assertTrue(RevealRules.shouldReveal(false, false, true, false, false));
        assertFalse(RevealRules.shouldReveal(false, false, false, false, false));
        // A NaN radius falls back to 10, 3 is raised to 16, and take caps 20 at 8.
        assertEquals(10.0, RevealRules.radius(Double.NaN));
        assertEquals(16.0, RevealRules.radius(3));
        assertEquals(8, RevealRules.take(20));
    }

    @Test
    void shrikeLungesInReachAndHuntsSurvivalPlayersAndWildMoths() {
        // A lunge may start with the second argument at 0 but not at 1, and 10.24 is still in
        // reach.
        assertTrue(ShrikeRules.mayStartLunge(9, 0));
        assertFalse(ShrikeRules.mayStartLunge(9, 1));
        assertTrue(ShrikeRules.inReach(10.24));
        // Searching lasts through 120 ticks after the start and ends at 121. A start of
        // Long.MIN_VALUE is not searching even at 0.
        assertTrue(ShrikeRules.stillSearching(0, 120, false));
        assertFalse(ShrikeRules.stillSearching(0, 121, false));
        assertFalse(ShrikeRules.stillSearching(Long.MIN_VALUE, 0, false));
        // Both first flags set refuses the hunt. The last two set allows it, but not when the last
        // one is false.
        assertFalse(ShrikeRules.huntable(true, true, false, false));
        assertTrue(ShrikeRules.huntable(false, false, true, true));
        assertFalse(ShrikeRules.huntable(false, false, true, false));
    }
}
