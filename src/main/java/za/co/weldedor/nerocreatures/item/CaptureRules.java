package za.co.weldedor.nerocreatures.item;

/**
 * Whether a creature may go into a capture pod, and whether a pod may release
 * it again.
 *
 * <p>Pure rules: plain data in, verdict out.
 */
public final class CaptureRules {

    /** Largest hitbox a pod takes. */
    public static final float MAX_WIDTH = 1.2F;
    /**
     * Both limits are inclusive. A 1.2 by 1.6 hitbox passes, and 1.21 wide is TOO_BIG.
     */
    public static final float MAX_HEIGHT = 1.6F;

    /** Stored-data flag: the creature was tamed when it was captured. */
    public static final String WAS_TAMED_KEY = "nerocreatures:was_tamed";

    public enum Verdict {
        OK("ok"),
        DEAD("gone"),
        DISPLAY("display"),
        HOSTILE("hostile"),
        /**
         * Bosses are checked before the general hostile test, so a boss reports BOSS even though
         * the message text is the same.
         */
        BOSS("hostile"),       // same message as any other hostile
        ALPHA("hostile"),      // same message again
        MOUNT("mount"),
        NOT_CAPTURABLE("not_capturable"), // not in the capturable tag
        TOO_BIG("too_big"),
        ATTACHED("attached"),
        NOT_YOURS("not_yours");

        private final String key;
        Verdict(String key) { this.key = key; }
        /** Suffix of message.nerocreatures.capture_pod.&lt;key&gt;. */
        public String key() { return key; }
    }

    private CaptureRules() {}

    /** Everything the rules read off the creature. */
    public record Candidate(boolean alive, boolean display, boolean hostile,
                            boolean boss, boolean alpha,
                            boolean mount,
                            boolean inTag,
                            float width, float height,
                            boolean attached,
                            boolean tamed, boolean ownerIsUser,
                            boolean storeAgrees) {}

    /** A creative player using a pod that is not the stack in hand. */
    public static boolean creativeCopy(boolean creative, boolean sameStackInHand) {
        // Survival players are never refused here, whichever stack they use.
        return creative && !sameStackInHand;
    }

    /** Whether a creature may be captured; the first failing check wins. */
    public static Verdict mayCapture(Candidate c) {
        // The order decides which verdict the player sees. A dead boss reports DEAD, and a hostile
        // mob outside the tag reports HOSTILE.
        if (!c.alive()) return Verdict.DEAD;
        if (c.display()) return Verdict.DISPLAY;
        if (c.boss()) return Verdict.BOSS;
        if (c.hostile()) return Verdict.HOSTILE;
        if (c.alpha()) return Verdict.ALPHA;
        if (c.mount()) return Verdict.MOUNT;
        if (!c.inTag()) return Verdict.NOT_CAPTURABLE;
        if (c.width() > MAX_WIDTH || c.height() > MAX_HEIGHT) return Verdict.TOO_BIG;
        if (c.attached()) return Verdict.ATTACHED;
        // A tamed creature must belong to the user, and the ownership store must agree.
        if (c.tamed() && (!c.ownerIsUser() || !c.storeAgrees())) return Verdict.NOT_YOURS;

        return Verdict.OK;
    }

    public enum Release {
        OK("ok"),
        EMPTY("empty"),       // nothing stored
        UNKNOWN("unknown"),   // species this world cannot name
        NOT_ALLOWED("not_allowed"),
        UNLOADED("not_allowed"), // same player-facing message as NOT_ALLOWED
        BLOCKED("blocked"),
        PET_CAP("pet_cap");

        private final String key;
        Release(String key) { this.key = key; }
        public String key() { return key; }
    }

    /**
     * Whether a filled pod may release its creature here.
     *
     * <p>{@code ownedCount} and {@code cap} are only read for a creature that
     * was tamed; a cap of zero or less allows none.
     */
    public static Release mayRelease(boolean filled, boolean understood, boolean mayUse, boolean loaded, boolean roomFree,
                                     boolean wasTamed, int ownedCount, int cap) {
        // The first failure wins. An unloaded spot the player may not use reports NOT_ALLOWED.
        if (!filled) return Release.EMPTY;
        if (!understood) return Release.UNKNOWN;
        if (!mayUse) return Release.NOT_ALLOWED;
        if (!loaded) return Release.UNLOADED;
        if (!roomFree) return Release.BLOCKED;
        // With a cap of 3, 3 owned gives PET_CAP and 2 owned gives OK. Untamed creatures ignore
        // the cap.
        if (wasTamed && (cap <= 0 || ownedCount >= cap)) {
            return Release.PET_CAP;
        }
        return Release.OK;
    }
}
