/*
 * Tests the capture decisions without the game. CaptureRules.mayCapture maps a Candidate's flags
 * to a Verdict, and mayRelease maps release conditions to a Release. CaptureFlow.capture and
 * release then drive a Pod and a Target through a capture. The Pod here is a single field, so the
 * test can see that a failed removal or spawn leaves it unchanged.
 */
package za.co.weldedor.nerocreatures.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Who a pod may take and release, and the capture flow that keeps the pod consistent. */
class CaptureRulesTest {

    /**
     * Varies six Candidate fields; the others stay fixed at the positional values shown.
     */
    private static CaptureRules.Candidate pet(boolean hostile, boolean boss, boolean inTag, float width,
            boolean tamed, boolean ownerIsUser) {
        return new CaptureRules.Candidate(true, false, hostile, boss, false, false, inTag, width, 1F, false,
                tamed, ownerIsUser, true);
    }

    @Test
    void captureRefusesInOrderAndReleaseChecksThePetCap() {
        // Width 1.2 passes and 1.21 is refused, so the size limit includes 1.2.
        assertEquals(CaptureRules.Verdict.OK, CaptureRules.mayCapture(pet(false, false, true, 1.2F, true, true)));
        // A hostile boss reports BOSS, not HOSTILE, so the boss check runs first. An untagged
        // candidate of width 9 reports NOT_CAPTURABLE rather than TOO_BIG, so the tag check comes
        // before size.
        assertEquals(CaptureRules.Verdict.BOSS, CaptureRules.mayCapture(pet(true, true, true, 1F, false, false)));
        assertEquals(CaptureRules.Verdict.HOSTILE, CaptureRules.mayCapture(pet(true, false, true, 1F, false, false)));
        assertEquals(CaptureRules.Verdict.NOT_CAPTURABLE, CaptureRules.mayCapture(pet(false, false, false, 9F, false, false)));
        assertEquals(CaptureRules.Verdict.TOO_BIG, CaptureRules.mayCapture(pet(false, false, true, 1.21F, false, false)));
        assertEquals(CaptureRules.Verdict.NOT_YOURS, CaptureRules.mayCapture(pet(false, false, true, 1F, true, false)));
        // ALPHA reuses the hostile message key.
        assertEquals("hostile", CaptureRules.Verdict.ALPHA.key());
        assertTrue(CaptureRules.creativeCopy(true, false));

        // The first flag false gives EMPTY, and the fourth flag false gives UNLOADED.
        assertEquals(CaptureRules.Release.EMPTY, CaptureRules.mayRelease(false, true, true, true, true, false, 0, 5));
        assertEquals(CaptureRules.Release.UNLOADED, CaptureRules.mayRelease(true, true, true, false, true, false, 0, 5));
        // With the sixth flag true, 5 against 5 and 0 against 0 both give PET_CAP. With it false,
        // 9 against 0 is OK, so the cap is checked only when that flag is set.
        assertEquals(CaptureRules.Release.PET_CAP, CaptureRules.mayRelease(true, true, true, true, true, true, 5, 5));
        assertEquals(CaptureRules.Release.PET_CAP, CaptureRules.mayRelease(true, true, true, true, true, true, 0, 0));
        assertEquals(CaptureRules.Release.OK, CaptureRules.mayRelease(true, true, true, true, true, false, 9, 0));
    }

    /** A pod stand-in for the flow: one slot, held and single unless told otherwise. */
    private static final class Pod implements CaptureFlow.Pod<String> {
        /**
         * Set to false to make the flow refuse the pod.
         */
        boolean held = true;
        String contents;

        public boolean heldAndSingle() { return held; }
        public boolean filled() { return contents != null; }
        public String contents() { return contents; }
        public void fill(String animal) { contents = animal; }
        public void empty() { contents = null; }
    }

    /**
     * Always present; removable fixes what remove reports.
     */
    private static CaptureFlow.Target<String> target(String snapshot, boolean removable) {
        return new CaptureFlow.Target<>() {
            public boolean present() { return true; }
            public String snapshot() { return snapshot; }
            public boolean remove() { return removable; }
        };
    }

    @Test
    void aFailedRemovalOrSpawnLeavesThePodAsItWas() {
        Pod pod = new Pod();
        // A failed removal reports GONE and leaves the pod empty.
        assertEquals(CaptureFlow.Outcome.GONE, CaptureFlow.capture(pod, target("moth", false)));
        assertNull(pod.contents);
        assertEquals(CaptureFlow.Outcome.CAPTURED, CaptureFlow.capture(pod, target("moth", true)));
        // A filled pod refuses a second capture.
        assertEquals(CaptureFlow.Outcome.POD_REFUSED, CaptureFlow.capture(pod, target("crab", true)));
        // A spawn callback returning false reports KEPT and the moth stays in the pod; returning
        // true releases it and empties the pod.
        assertEquals(CaptureFlow.Outcome.KEPT, CaptureFlow.release(pod, s -> false));
        assertEquals("moth", pod.contents);
        assertEquals(CaptureFlow.Outcome.RELEASED, CaptureFlow.release(pod, s -> true));
        assertFalse(pod.filled());
        pod.held = false;
        // With held false, the release is refused with POD_REFUSED.
        assertEquals(CaptureFlow.Outcome.POD_REFUSED, CaptureFlow.release(pod, s -> true));
    }
}
