package za.co.weldedor.nerocreatures.entity.boss;

/**
 * The one-exit invariant of a boss fight instance: whichever end fires first
 * claims the fight; every later one does nothing.
 *
 * UNLOAD never claims the fight.
 */
public final class FightEndLatch {

    public enum Exit { DEATH, DISCARD, UNLOAD }

    private boolean ended;

    /** Claim the fight for this exit. Returns true exactly once, and never for UNLOAD. */
    public boolean claim(Exit exit) {
        // UNLOAD is rejected before the latch is set, so a DEATH or DISCARD after it can still
        // claim the fight.
        if (exit == Exit.UNLOAD || ended) {
            return false;
        }
        ended = true;
        return true;
    }

    public boolean ended() {
        return ended;
    }
}
