/*
 * Feeds fixed numbers to the shared AI rule classes and their small state holders, mostly at the
 * edges where a rule flips, including an encode and decode of digestion state.
 */
package za.co.weldedor.nerocreatures.entity.ai.shared;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Ambush, cadence, digestion, herding, hunting, products, hearing and tethers. */
class SharedAiRulesTest {

    @Test
    void ambushEruptsOnANearVictimAndRespectsCooldownAndLurkCap() {
        // Long.MIN_VALUE as the last time counts as never fired, so the cooldown is ready at once;
        // 150 ticks into a 200-tick cooldown it is not.
        assertTrue(AmbushRules.cooldownReady(5, Long.MIN_VALUE, 200));
        assertFalse(AmbushRules.cooldownReady(150, 0, 200));
        assertTrue(AmbushRules.shouldErupt(9, 0, 3));
        assertFalse(AmbushRules.shouldErupt(9, 2.5, 3));
        assertFalse(AmbushRules.shouldErupt(0, 0, 0));
        // 300 minus 100 reaching 200 expires the lurk, while a cap of 0 never expires, even after
        // 10,000 ticks.
        assertTrue(AmbushRules.lurkExpired(300, 100, 200));
        assertFalse(AmbushRules.lurkExpired(10_000, 0, 0));
    }

    @Test
    void cadenceStaggersTheFirstFireAndRearmsFromTheFiringCall() {
        CadenceTimer timer = new CadenceTimer(20);
        // The first fire lands at 105, not at 100; after it, 124 is too soon and 130 fires.
        assertFalse(timer.ready(100, 45));
        assertTrue(timer.ready(105, 45));
        assertFalse(timer.ready(124, 45));
        assertTrue(timer.ready(130, 45));
        // fireNext makes the very next check ready, here at 131, and delay(131, 50) then holds the
        // timer off until 181.
        timer.fireNext();
        assertTrue(timer.ready(131, 45));
        timer.delay(131, 50);
        assertFalse(timer.ready(180, 45));
        assertTrue(timer.ready(181, 45));
    }

    @Test
    void digestionQueuesInFeedOrderAndSurvivesEncoding() {
        DigestState state = new DigestState(2, 90);
        assertTrue(state.eat("minecraft:raw_iron", 0));
        assertTrue(state.eat("minecraft:raw_gold", 10));
        // The queue holds 2 items, so a third is refused.
        assertFalse(state.eat("minecraft:coal", 10));
        assertEquals(2, state.stage(30));
        // Only one item digests at a time: iron, eaten at 0, is ready at 90, and gold, eaten at
        // 10, waits for it and is ready at 180, not at 100.
        assertEquals(List.of("minecraft:raw_iron"), state.pollReady(90));
        assertEquals(List.of(), state.pollReady(179));

        DigestState copy = new DigestState(2, 90);
        // Malformed entries after the encoded state are skipped on decode.
        copy.decode(state.encode() + ";broken;@5;x@y");
        assertEquals(List.of("minecraft:raw_gold"), copy.pollReady(180));
        assertEquals(0, copy.stage(180));
    }

    @Test
    void herdRegroupsAStragglerUntilHalfTheGap() {
        // Only as many entries as the shorter array holds are used, so the 9 is ignored: (0+4)/2 =
        // 2 and (2+6)/2 = 4.
        assertArrayEquals(new double[] {2, 4}, HerdRules.centroid(new double[] {0, 4}, new double[] {2, 6, 9}));
        assertNull(HerdRules.centroid(new double[0], new double[0]));
        // Against a gap of 6, 37 is past 36 so regrouping starts, and 9, which is 3 squared, ends
        // it while 9.1 does not; a first argument of 0 never regroups.
        assertTrue(HerdRules.shouldRegroup(1, 37, 6));
        assertFalse(HerdRules.shouldRegroup(0, 100, 6));
        assertTrue(HerdRules.regrouped(9, 6));
        assertFalse(HerdRules.regrouped(9.1, 6));
    }

    @Test
    void predatorsHuntWhenHungryAtMostTwoToAVictim() {
        assertTrue(PredatorPreyRules.hungry(0, Long.MIN_VALUE, 1200));
        assertFalse(PredatorPreyRules.hungry(1000, 0, 1200));
        assertTrue(PredatorPreyRules.chaseTimedOut(400, 0, 400));
        assertFalse(PredatorPreyRules.pressureAllows(2));
        // Index 1 is the first of two 16s within 4 squared, and a lone 17 gives -1.
        assertEquals(1, PredatorPreyRules.nearestWithin(new double[] {50, 16, 16, 17}, 4));
        assertEquals(-1, PredatorPreyRules.nearestWithin(new double[] {17}, 4));
        assertFalse(PredatorPreyRules.alarmActive(100, 100));
    }

    @Test
    void productRipensOverItsTimerAndAHarvestResetsIt() {
        ProductTimer timer = new ProductTimer(100, 4, 3);
        timer.advance(60);
        // 60 of 100 ticks over 4 stages gives stage 2, and harvesting then yields 0.
        assertEquals(2, timer.stage());
        assertEquals(0, timer.harvest(2, null));
        timer.advance(1_000);
        assertEquals(4, timer.stage());
        // After a long advance the stage stops at 4. The modifier turns 2 into 8, which comes back
        // as 3, and the harvest resets progress.
        assertEquals(3, timer.harvest(2, base -> base * 4));
        assertEquals(0, timer.progress());
    }

    @Test
    void noisesCarryByLoudnessAndLouderOnesReplaceTheMemory() {
        assertEquals(0, SoundHuntRules.loudness(SoundHuntRules.Noise.MINE, false, true, false));
        assertEquals(0, SoundHuntRules.loudness(SoundHuntRules.Noise.STEP, false, false, false));
        assertEquals(2, SoundHuntRules.loudness(SoundHuntRules.Noise.STEP, true, false, false));
        assertTrue(SoundHuntRules.heard(2, 64, 12));
        assertFalse(SoundHuntRules.heard(2, 65, 12));
        assertTrue(SoundHuntRules.expired(Long.MIN_VALUE, 0, 100));
        assertFalse(SoundHuntRules.replaces(1, 3, 0, 50, 100));
        // The louder noise replaces the memory only after 100 ticks: not at 50, but at 101.
        assertTrue(SoundHuntRules.replaces(1, 3, 0, 101, 100));
        assertFalse(SoundHuntRules.replaces(0, 0, Long.MIN_VALUE, 0, 100));
    }

    @Test
    void tetherBreaksOnDamageThenDistanceThenTimeAndCoolsDown() {
        TetherState tether = new TetherState(12, 6F, 100, 40);
        assertTrue(tether.latch(7, 0));
        assertEquals(TetherState.Status.HOLD, tether.check(100, 10));
        // Damage adds up: 4 stays under the limit of 6, and a further 2 reaches it.
        assertFalse(tether.recordDamage(4F));
        assertTrue(tether.recordDamage(2F));
        assertEquals(TetherState.Status.BROKEN_DAMAGE, tether.check(200, 200));
        tether.release(100);
        assertFalse(tether.canLatch(139));
        // A release at 100 plus a cooldown of 40 allows latching again from 140.
        assertTrue(tether.latch(7, 140));
        // 145 is past 12 squared, which is 144.
        assertEquals(TetherState.Status.BROKEN_DISTANCE, tether.check(145, 150));
        // 100 ticks after the latch at 140, the tether expires even at a distance of 1.
        assertEquals(TetherState.Status.EXPIRED, tether.check(1, 240));
    }
}
