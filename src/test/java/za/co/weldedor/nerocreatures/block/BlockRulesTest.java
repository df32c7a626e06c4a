/*
 * Checks the pure block rules without a world. It covers the incubator's insert order and hatch
 * progress, the altar's verdict order and lock state, the display case, crust clamps and refill,
 * hatchling roles, the nest tag and actions, trough pairing and pulses, and lure and ward fields.
 * Each case passes plain values in and compares the decision that comes back.
 */
package za.co.weldedor.nerocreatures.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/** The pure decisions behind the incubator, altar, cases, crust, nest, trough and fields. */
class BlockRulesTest {

    @Test
    void incubatorRefusesInOrderAndPowerShortensTheHatch() {
        // Insert checks run in a fixed order: an occupied incubator is refused before the egg
        // check, and the egg check comes before the cap.
        assertEquals(IncubatorRules.Insert.OCCUPIED, IncubatorRules.decideInsert(true, false, false));
        assertEquals(IncubatorRules.Insert.NOT_AN_EGG, IncubatorRules.decideInsert(false, false, true));
        assertEquals(IncubatorRules.Insert.CAP, IncubatorRules.decideInsert(false, true, false));
        assertEquals(IncubatorRules.Insert.ACCEPTED, IncubatorRules.decideInsert(false, true, true));
        // 24000 unpowered against 6000 powered: a full pulse of 20 ticks counts 80, half energy 50.
        assertEquals(20, IncubatorRules.progressFor(20, 0, 400, 24_000, 6_000));
        assertEquals(80, IncubatorRules.progressFor(20, 400, 400, 24_000, 6_000));
        assertEquals(50, IncubatorRules.progressFor(20, 200, 400, 24_000, 6_000));
        // ready turns true once progress reaches the goal, and secondsLeft rounds up, so 21 ticks
        // left reports 2 seconds.
        assertFalse(IncubatorRules.ready(23_999, 24_000));
        assertTrue(IncubatorRules.ready(24_000, 24_000));
        assertEquals(2, IncubatorRules.secondsLeft(23_979, 24_000));
    }

    @Test
    void altarChecksFightBeforeCooldownAndLocksAfterASummon() {
        // Each row changes one input to reach the next check. A live fight wins over a cooldown
        // still running at 0 of 100, then come the cooldown, the unknown boss, Peaceful and room.
        assertEquals(ApexAltarRules.Verdict.FIGHT_LIVE, ApexAltarRules.decide(true, false, 0, 100, true, true, false));
        assertEquals(ApexAltarRules.Verdict.COOLING_DOWN, ApexAltarRules.decide(true, false, 0, 100, false, true, false));
        assertEquals(ApexAltarRules.Verdict.UNKNOWN_BOSS, ApexAltarRules.decide(true, false, 100, 100, false, true, false));
        assertEquals(ApexAltarRules.Verdict.PEACEFUL, ApexAltarRules.decide(true, true, 100, 100, false, true, false));
        assertEquals(ApexAltarRules.Verdict.NO_ROOM, ApexAltarRules.decide(true, true, 100, 100, false, false, false));

        ApexAltarRules.State state = new ApexAltarRules.State();
        // A summon whose supplier returns null fails and leaves the altar unlocked.
        assertEquals(ApexAltarRules.Verdict.SUMMON_FAILED,
                state.attempt(0, true, true, true, false, 12_000, "cinder", () -> null).verdict());
        assertFalse(state.locked(0, false));
        UUID fight = UUID.randomUUID();
        // A summon at tick 1000 with a cooldown of 12000 sets readyAt to 13000 and consumes the
        // sigil.
        ApexAltarRules.State.Outcome outcome = state.attempt(1_000, true, true, true, false, 12_000, "cinder", () -> fight);
        assertTrue(outcome.consumed());
        assertEquals(13_000, state.readyAt());
        assertEquals(ApexAltarRules.Verdict.FIGHT_LIVE,
                state.attempt(2_000, true, true, true, true, 12_000, "cinder", () -> fight).verdict());
        // The fight lock lapses after an hour even if the probe still says live.
        assertFalse(state.fightLive(1_000 + ApexAltarRules.MAX_FIGHT_LOCK_TICKS, true));
        // A false probe after the fight clears the stored fight id.
        state.clearFightIfOver(20_000, false);
        assertNull(state.fight());
        // A restored ready time far in the future is pulled back by clampToNow, which returns true
        // when it changes it. readyAt becomes now plus MAX_COOLDOWN_TICKS, here 5 plus that cap.
        state.restore(5_000_000, 0, null, null);
        assertTrue(state.clampToNow(5));
        assertEquals(5 + ApexAltarRules.MAX_COOLDOWN_TICKS, state.readyAt());
    }

    @Test
    void displayCaseTakesWithAnEmptyHandAndRefusesForeignItemsFirst() {
        // An empty hand takes from a filled case ahead of every other check, and a foreign item is
        // refused before a full case is.
        assertEquals(DisplayRules.Action.TAKE, DisplayRules.decide(true, true, false));
        assertEquals(DisplayRules.Action.PASS, DisplayRules.decide(false, true, true));
        assertEquals(DisplayRules.Action.REFUSE_ITEM, DisplayRules.decide(true, false, false));
        assertEquals(DisplayRules.Action.REFUSE_FULL, DisplayRules.decide(true, false, true));
        assertEquals(DisplayRules.Action.INSERT, DisplayRules.decide(false, false, true));
        // Each insert moves one item from a stack of 16, and none from an empty stack.
        assertEquals(1, DisplayRules.insertCount(16));
        assertEquals(0, DisplayRules.insertCount(0));
    }

    @Test
    void crustDecayIsClampedAndOnlyRefillsAnEmptyCell() {
        // Decay is clamped to the range of 20 to 12000 ticks.
        assertEquals(20, EphemeralCrustRules.clampDecay(5));
        assertEquals(12_000, EphemeralCrustRules.clampDecay(50_000));
        assertTrue(EphemeralCrustRules.revertOnRandomTick(false));
        assertFalse(EphemeralCrustRules.revertOnRandomTick(true));
        // Only an empty cell is refilled; the same first flag with a false second flag gives no
        // refill.
        assertTrue(EphemeralCrustRules.refillAfterBreak(true, true));
        assertFalse(EphemeralCrustRules.refillAfterBreak(true, false));
    }

    @Test
    void hatchlingsAreTameableNonLivestockAndLivestockIsHusbanded() {
        assertEquals(new HatchRules(true, true, false), HatchRules.of(true, false));
        assertEquals(new HatchRules(true, false, true), HatchRules.of(false, true));
    }

    @Test
    void nestTagRoundTripsAndTheCreatureRestsReturnsOrForgets() {
        NestRules.Home home = new NestRules.Home("minecraft:overworld", 10, 64, -3);
        // encode and decode round-trip a home, and a tag missing its last coordinate decodes to
        // empty rather than throwing.
        assertEquals(Optional.of(home), NestRules.Home.decode(home.encode()));
        assertEquals(Optional.empty(), NestRules.Home.decode("nerocreatures.nest:x@1,2,"));
        assertFalse(NestRules.mayBind(true, false));
        // The last argument is compared against limits: with the same flags, REST happens at 2 but
        // not at 30, and RETURN at 30 but not at 65.
        assertEquals(NestRules.Action.FORGET, NestRules.decide(false, true, false, false, 1));
        assertEquals(NestRules.Action.NONE, NestRules.decide(true, true, false, false, 30));
        assertEquals(NestRules.Action.REST, NestRules.decide(true, false, false, true, 2));
        assertEquals(NestRules.Action.NONE, NestRules.decide(true, false, false, true, 30));
        assertEquals(NestRules.Action.RETURN, NestRules.decide(true, false, false, false, 30));
        assertEquals(NestRules.Action.NONE, NestRules.decide(true, false, false, false, 65));
    }

    @Test
    void troughPairsTheFirstFedSpeciesAndStopsWhenCrowded() {
        List<TroughRules.Candidate<String>> seen = List.of(
                new TroughRules.Candidate<>("yak1", "rime_yak", false, true, true),
                new TroughRules.Candidate<>("calf", "mossback", true, true, true),
                new TroughRules.Candidate<>("moss1", "mossback", false, true, true),
                new TroughRules.Candidate<>("yak2", "rime_yak", false, true, true),
                new TroughRules.Candidate<>("moss2", "mossback", false, true, true));
        // The calf row, the one with its first flag true, is skipped and the yaks fail the
        // predicate, so the first two mossbacks pair in list order. A predicate that matches
        // nothing gives an empty list.
        assertEquals(List.of("moss1", "moss2"), TroughRules.pickPair(seen, "mossback"::equals));
        assertEquals(List.of(), TroughRules.pickPair(seen, s -> false));
        assertTrue(TroughRules.crowded(2, 0));
        assertFalse(TroughRules.crowded(15, 16));
        assertTrue(TroughRules.pulseDue(190, 200, 10));
        assertFalse(TroughRules.pulseDue(200, 0, 0));
    }

    @Test
    void wardsZeroHostilesAndTheStrongestLiveLureWins() {
        List<FieldRules.Field> fields = List.of(
                new FieldRules.Field(FieldRules.Kind.LURE, 0, 64, 0, "mossback", 4, 100),
                new FieldRules.Field(FieldRules.Kind.LURE, 5, 64, 0, "mossback", 20, 100),
                new FieldRules.Field(FieldRules.Kind.LURE, 0, 64, 0, "rime_yak", 6, 50),
                new FieldRules.Field(FieldRules.Kind.WARD, 100, 64, 0, "", 1, 100));
        assertEquals(8.0, FieldRules.weightFactor(fields, 0, 64, 0, "mossback", false, 10));
        assertEquals(1.0, FieldRules.weightFactor(fields, 0, 64, 0, "rime_yak", false, 50));
        // The ward at x 100 zeroes a hostile at y 70 but not one at y 80, so its reach is bounded
        // vertically.
        assertEquals(0.0, FieldRules.weightFactor(fields, 110, 70, 0, "void_crawler", true, 10));
        assertEquals(1.0, FieldRules.weightFactor(fields, 110, 80, 0, "void_crawler", true, 10));
        assertTrue(FieldRules.warded(fields, 100, 64, 16, 99));
        assertFalse(FieldRules.wardRepels(true, true, false));
        // Pushes along the offset (3, 4), which has length 5, out to 19 blocks: 3.8 times each
        // part gives (11.4, 15.2).
        double[] parked = FieldRules.pushTarget(0, 0, 3, 4);
        assertEquals(11.4, parked[0], 1e-9);
        assertEquals(15.2, parked[1], 1e-9);
        // The result stops at 0 here rather than going negative.
        assertEquals(0, FieldRules.burnAfterPulse(10, 20));
    }
}
