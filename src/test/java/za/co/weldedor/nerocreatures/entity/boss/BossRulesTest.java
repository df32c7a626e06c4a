/*
 * Unit checks on the boss fight rules: arena crystal and pillar counts, the two ledgers that track
 * placed blocks for restoring, damage gates and the fight-end latch. They also cover the Colossus
 * facets and decoy masks and the Matriarch and Sovereign formulas. Each is a pure call or a small
 * object, so no server runs.
 */
package za.co.weldedor.nerocreatures.entity.boss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The pure fight rules of the bosses: arenas, facets, beams, pods and the one exit. */
class BossRulesTest {

    @Test
    void crystalPillarsRefillTowardThePhaseUnderTheHardCap() {
        // 1 with none placed asks for 2, 2 with 6 placed asks for 1, and 3 with 11 placed asks for
        // none. A false flag gives 0.
        assertEquals(2, ArenaCrystalRules.pillarsToPlace(1, 0, true));
        assertEquals(1, ArenaCrystalRules.pillarsToPlace(2, 6, true));
        assertEquals(0, ArenaCrystalRules.pillarsToPlace(3, 11, true));
        assertEquals(0, ArenaCrystalRules.pillarsToPlace(3, 0, false));
        // A pulse fires at 30 but not at 25.
        assertTrue(ArenaCrystalRules.pulseNow(30));
        assertFalse(ArenaCrystalRules.pulseNow(25));
        assertFalse(ArenaCrystalRules.firing(50));
        assertTrue(ArenaCrystalRules.beamMayHit(false, false, true, false));
        assertFalse(ArenaCrystalRules.beamMayHit(true, false, false, false));
        // Refraction turns the beam exactly 60 degrees away from 90, and the same seed gives the
        // same result.
        double refracted = ArenaCrystalRules.refract(90, 12345L);
        assertEquals(60, Math.abs(refracted - 90), 1e-9);
        assertEquals(refracted, ArenaCrystalRules.refract(90, 12345L));

        ArenaCrystalRules.CrystalLedger ledger = new ArenaCrystalRules.CrystalLedger();
        // Entry i is recorded with time 100 + i until HARD_CAP_BLOCKS entries exist, and the next
        // add is refused.
        for (int i = 0; i < ArenaCrystalRules.HARD_CAP_BLOCKS; i++) assertTrue(ledger.add(i, 100 + i));
        assertFalse(ledger.add(99, 500));
        // Pruning at 105 removes the entries timed 100 to 105 and leaves positions 6 to 11, so the
        // cap is 12. Draining returns them in order and empties the ledger.
        ledger.prune(105);
        assertEquals(6, ledger.size());
        assertEquals(List.of(6L, 7L, 8L, 9L, 10L, 11L), ledger.drainForRestore());
        assertEquals(0, ledger.size());
    }

    @Test
    void arenaLedgerKeepsEachPositionOnceUpToItsCap() {
        // Capacity counts distinct positions. Adding 1 twice still succeeds and 2 fills the cap,
        // so 3 is refused.
        ArenaLedger ledger = new ArenaLedger(2);
        assertTrue(ledger.tryAdd(1));
        assertTrue(ledger.tryAdd(1));
        assertTrue(ledger.tryAdd(2));
        assertFalse(ledger.tryAdd(3));
        // The predicate selects what stays: position 1 fails it and is the one removed, leaving
        // only 2.
        assertEquals(1, ledger.prune(pos -> pos == 2));
        assertEquals(List.of(2L), ledger.drain());
        assertThrows(IllegalArgumentException.class, () -> new ArenaLedger(0));
    }

    @Test
    void damageGatesSlamTimingAndTheOneExit() {
        assertTrue(BossDamageRules.accepts(false, true));
        assertFalse(BossDamageRules.accepts(false, false));
        // At 5 the slam pose starts only when the flag is set; at 12 it starts regardless.
        assertTrue(BossArtTiming.slamPoseStarts(5, true));
        assertFalse(BossArtTiming.slamPoseStarts(5, false));
        assertTrue(BossArtTiming.slamPoseStarts(12, false));
        // The first claim, by UNLOAD, is refused and does not use up the latch. DEATH then wins,
        // and a later DISCARD is refused.
        FightEndLatch latch = new FightEndLatch();
        assertFalse(latch.claim(FightEndLatch.Exit.UNLOAD));
        assertTrue(latch.claim(FightEndLatch.Exit.DEATH));
        assertFalse(latch.claim(FightEndLatch.Exit.DISCARD));
    }

    @Test
    void onlyTheOpenFacetTakesFullDamageAndDecoysEncodeAsFormAndStage() {
        // After facet 3 with argument 0 comes facet 4, not 3 again.
        assertNotEquals(3, FacetRules.nextFacet(3, 0));
        assertEquals(4, FacetRules.nextFacet(3, 0));
        // Facet 0 faces the body yaw when the ring angle is 0; a hit from straight ahead lands on it.
        double yaw = FacetRules.attackYaw(0, 1);
        assertEquals(0, FacetRules.facetStruck(yaw, 0, 0));
        // An unsourced hit classifies as UNSOURCED. A sourced hit on facet 0 is VULNERABLE when
        // the open facet is 0. With facet 3 open, the same hit is CORE, DECOY or ARMOURED
        // depending on the remaining arguments.
        assertEquals(FacetRules.Hit.VULNERABLE, FacetRules.classify(true, yaw, 0, 0, 0, 0, false));
        assertEquals(FacetRules.Hit.CORE, FacetRules.classify(true, yaw, 0, 0, 3, 0, true));
        assertEquals(FacetRules.Hit.DECOY, FacetRules.classify(true, yaw, 0, 0, 3, 1, false));
        assertEquals(FacetRules.Hit.ARMOURED, FacetRules.classify(true, yaw, 0, 0, 3, 2, false));
        assertEquals(FacetRules.Hit.UNSOURCED, FacetRules.classify(false, yaw, 0, 0, 0, 0, false));
        // A core hit takes half damage.
        assertEquals(0.5F, FacetRules.damageFactor(FacetRules.Hit.CORE));
        // The mask marks two decoy facets, never bit 2 (the first argument), and survives the
        // round trip through form and stage.
        int mask = FacetRules.decoyMask(2, 7);
        assertEquals(2, Integer.bitCount(mask));
        assertEquals(0, mask & (1 << 2));
        assertEquals(mask, FacetRules.decoyMaskOf(FacetRules.decoyForm(mask), FacetRules.decoyStage(mask)));
        // A three-bit mask is no decoy form and encodes as 0.
        assertEquals(0, FacetRules.decoyForm(0b111));
        assertEquals(0b100001, FacetRules.visualDecoys(true, 1, 0b11));
    }

    @Test
    void matriarchBeamPillarsAndFloorScaleWithThePhase() {
        // Cooldown falls from 160 for 0 to 80 for 7.
        assertEquals(160, MatriarchRules.beamCooldown(0));
        assertEquals(80, MatriarchRules.beamCooldown(7));
        assertEquals(40, MatriarchRules.totalTelegraph(false));
        assertTrue(MatriarchRules.beamPulse(24));
        assertFalse(MatriarchRules.beamPulse(40));
        assertFalse(MatriarchRules.beamReaches(5, 5));
        assertEquals(3, MatriarchRules.pillarsToRaise(2, 1, true));
        assertEquals(0, MatriarchRules.pillarsToRaise(2, 1, false));
        // Freeze time moves from 139 to 150 when the last argument goes from 2 to 3.
        assertEquals(13, MatriarchRules.floorRadius(3));
        assertEquals(139, MatriarchRules.freezeTicks(120, 140, 2));
        assertEquals(150, MatriarchRules.freezeTicks(120, 140, 3));
    }

    @Test
    void sovereignBarkPodsAndHealing() {
        assertFalse(SovereignRules.barkLetsThrough(17, true));
        assertFalse(SovereignRules.barkLetsThrough(3, false));
        assertTrue(SovereignRules.mayRaiseSporeling(2, 3, true));
        assertFalse(SovereignRules.mayRaiseSporeling(2, 4, true));
        assertFalse(SovereignRules.mayRaiseSporeling(3, 0, false));
        // A negative second argument still leaves 4 pods to grow.
        assertEquals(4, SovereignRules.podsToGrow(3, -2));
        // Heals are 10% of 400, that is 40, but no more than the 5 missing at 395. A boss at full
        // health does not heal.
        assertEquals(40f, SovereignRules.healAmount(400f, 100f, 9), 1e-4);
        assertEquals(5f, SovereignRules.healAmount(400f, 395f, 4), 1e-4);
        assertFalse(SovereignRules.shouldHeal(400f, 400f, 4));
    }
}
