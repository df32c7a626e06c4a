/*
 * Checks the pure bestiary rules with no game running. It covers the study kind and goal for each
 * creature kind, study progress and XP rewards, the tick-by-tick scan state machine, and the
 * catalogue's contents and lookups.
 */
package za.co.weldedor.nerocreatures.bestiary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import za.co.weldedor.nerocreatures.bestiary.BestiaryCatalog.Kind;
import za.co.weldedor.nerocreatures.bestiary.BestiaryRules.ScanProgress;
import za.co.weldedor.nerocreatures.bestiary.BestiaryRules.ScanProgress.Step;

import org.junit.jupiter.api.Test;

/** Study routes, goals and rewards, the focused-look scan, and the catalogue. */
class BestiaryRulesTest {

    @Test
    void studyGoalsAndRewardsFollowTheKind() {
        assertEquals(BestiaryRules.StudyKind.KILLS, BestiaryRules.studyKind(Kind.NEUTRAL));
        assertEquals(BestiaryRules.StudyKind.HARVEST_OR_BREED, BestiaryRules.studyKind(Kind.AMBIENT));
        // A zero or negative second argument falls back to the kind's default goal, a large one is
        // capped at 1000, and TAMEABLE stays at 1 whatever is passed.
        assertEquals(5, BestiaryRules.goal(Kind.HOSTILE, 0));
        assertEquals(3, BestiaryRules.goal(Kind.ELITE, -1));
        assertEquals(1000, BestiaryRules.goal(Kind.HOSTILE, 5_000));
        assertEquals(1, BestiaryRules.goal(Kind.TAMEABLE, 9));
        assertEquals(5, BestiaryRules.progress(BestiaryRules.StudyKind.KILLS, 5, 99, false));
        // BOSS_FIGHT progress counts only when the last flag is set, even when other counts are
        // present.
        assertEquals(0, BestiaryRules.progress(BestiaryRules.StudyKind.BOSS_FIGHT, 1, 9, false));
        assertEquals(1, BestiaryRules.progress(BestiaryRules.StudyKind.BOSS_FIGHT, 1, 0, true));
        // No XP is given unless the first argument is true; when it is, a boss pays 150 and an
        // elite 60.
        assertEquals(0, BestiaryRules.rewardFor(false, Kind.BOSS));
        assertEquals(150, BestiaryRules.rewardFor(true, Kind.BOSS));
        assertEquals(60, BestiaryRules.rewardFor(true, Kind.ELITE));
    }

    @Test
    void aScanCompletesAfterFortyFocusedTicksWithAShortGrace() {
        ScanProgress scan = new ScanProgress();
        assertEquals(Step.NO_TARGET, scan.tick(0, -1));
        // Trace: ticks 1 to 20 are focused on target 7, ticks 21 to 25 miss but stay within the
        // grace, and ticks 26 onward are focused again. The 40th focused tick, at 45, completes
        // the scan and resets the count to 0.
        for (int t = 1; t <= 20; t++) assertEquals(Step.PROGRESS, scan.tick(t, 7));
        for (int t = 21; t <= 25; t++) assertEquals(Step.PROGRESS, scan.tick(t, -1));
        for (int t = 26; t < 45; t++) assertEquals(Step.PROGRESS, scan.tick(t, 7));
        assertEquals(Step.COMPLETE, scan.tick(45, 7));
        assertEquals(0, scan.ticks());

        // After five focused ticks and five misses within the grace, a sixth missed tick ends the
        // scan as LOST.
        for (int t = 46; t <= 50; t++) scan.tick(t, 7);
        for (int t = 51; t <= 55; t++) scan.tick(t, -1);
        assertEquals(Step.LOST, scan.tick(56, -1));

        // Skipping tick 61 breaks the run, so the count starts again at 1 on tick 62.
        scan.tick(60, 7);
        scan.tick(62, 7);
        assertEquals(1, scan.ticks());
        // A new target id also restarts the count at 1 and becomes the target.
        scan.tick(63, 8);
        assertEquals(8, scan.target());
        assertEquals(1, scan.ticks());
    }

    @Test
    void catalogueListsEveryCreatureOnceByHabitat() {
        // 38 entries with 38 distinct ids, so no species is listed twice.
        assertEquals(38, BestiaryCatalog.entries().size());
        assertEquals(38, BestiaryCatalog.entries().stream().map(BestiaryCatalog.Entry::id).distinct().count());
        BestiaryCatalog.Entry tyrant = BestiaryCatalog.get("cinder_tyrant").orElseThrow();
        assertTrue(tyrant.boss());
        assertFalse(tyrant.alpha());
        assertEquals("cinder_tyrant_sigil", tyrant.sigil().orElseThrow());
        assertEquals("nerocreatures:apex_trophy", tyrant.drops().get(0));
        assertTrue(BestiaryCatalog.get("void_crawler").orElseThrow().alpha());
        assertTrue(BestiaryCatalog.get("void_manta").orElseThrow().ownable());
        assertTrue(BestiaryCatalog.get("static_swarm").orElseThrow().overworld());
        assertEquals(4, BestiaryCatalog.of(BestiaryCatalog.Habitat.NYXARA).size());
        // A null id gives -1 instead of throwing; ids are indexed from 0 in catalogue order.
        assertEquals(-1, BestiaryCatalog.indexOf(null));
        assertEquals(0, BestiaryCatalog.indexOf("lunar_stalker"));
    }
}
