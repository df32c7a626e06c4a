/*
 * Checks how VisualsBits packs pose, phase, stage, variant, form and flags into one synced int,
 * clamping values that are too large. It also checks which fields survive the persistent round
 * trip, the saturating timer int, and how VisualsSnapshot turns the two ints and a partial tick
 * into a pose and ability progress.
 */
package za.co.weldedor.nerocreatures.entity.visual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The synced visuals ints: packing, persistence and decoding. */
class VisualsBitsTest {

    @Test
    void fieldsPackClampedAndOnlyTheBodyStatePersists() {
        int state = VisualsBits.withPose(0, 2);
        // Phase 9 reads back as 3, so a value past the field's limit is clamped rather than
        // wrapped.
        state = VisualsBits.withPhase(state, 9);
        state = VisualsBits.withStage(state, 2);
        state = VisualsBits.withVariant(state, 5);
        state = VisualsBits.withForm(state, 7);
        state = VisualsBits.withFlag(state, VisualsBits.FLAG_ALPHA, true);
        assertEquals(2, VisualsBits.pose(state));
        assertEquals(3, VisualsBits.phase(state));
        assertEquals(5, VisualsBits.variant(state));
        assertEquals(7, VisualsBits.form(state));
        // Restoring onto a new pose-1 state keeps that pose and a zero phase, but brings back
        // stage 2 and the alpha flag from the persistent part.
        int restored = VisualsBits.restorePersistent(VisualsBits.withPose(0, 1), VisualsBits.persistent(state));
        assertEquals(1, VisualsBits.pose(restored));
        assertEquals(0, VisualsBits.phase(restored));
        assertEquals(2, VisualsBits.stage(restored));
        assertTrue(VisualsBits.flag(restored, VisualsBits.FLAG_ALPHA));
        // An elapsed value of 70,000 saturates at 0xFFFF, while the duration of 20 is kept.
        int timer = VisualsBits.timer(70_000, 20);
        assertEquals(0xFFFF, VisualsBits.elapsed(timer));
        assertEquals(20, VisualsBits.duration(timer));
    }

    @Test
    void snapshotAddsThePartialTickOnlyToAnActivePose() {
        int timer = VisualsBits.timer(9, 10);
        VisualsSnapshot active = VisualsSnapshot.of(VisualsBits.withPose(0, 1), timer, 0.5F);
        assertEquals(VisualPose.ABILITY, active.pose());
        // Elapsed 9 plus a partial tick of 0.5 gives 9.5 ticks. Over a duration of 10, that is
        // progress 0.95.
        assertEquals(9.5F, active.abilityTicks());
        assertEquals(0.95F, active.progress(), 1e-6F);
        // Elapsed 12 plus 0.9 is capped at the duration of 10.
        assertEquals(10F, VisualsSnapshot.of(VisualsBits.withPose(0, 1), VisualsBits.timer(12, 10), 0.9F).abilityTicks());
        // With pose 0, the partial tick is not added, so 9 stays 9.
        assertEquals(9F, VisualsSnapshot.of(0, timer, 0.5F).abilityTicks());
        assertEquals(VisualsSnapshot.EMPTY, VisualsSnapshot.of(0, 0, 0F));
        // The unknown id 7 maps to IDLE.
        assertEquals(VisualPose.IDLE, VisualPose.byId(7));
    }
}
