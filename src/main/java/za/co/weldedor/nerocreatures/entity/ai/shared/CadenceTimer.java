package za.co.weldedor.nerocreatures.entity.ai.shared;

/**
 * Staggered cadence: a fixed {@code interval} with a per-owner first-fire phase taken from a seed, so
 * many animals sharing identical timers don't all fire on the same tick. Each owner holds its own
 * instance; call {@link #ready} to test-and-schedule, {@link #delay} to push the next fire back, or
 * {@link #fireNext} for an immediate fire.
 */
public final class CadenceTimer {
    private final int interval;
    private long nextDue = Long.MIN_VALUE; // sentinel: not yet initialized

    public CadenceTimer(int interval) {
        // An interval of at least 1 keeps floorMod from dividing by zero.
        this.interval = Math.max(1, interval);
    }

    public int interval() {
        return this.interval;
    }

    /**
     * Whether the cadence is due at {@code gameTime}. Initializes a per-owner first-fire phase from
     * {@code phaseSeed} on first call (staggering peers sharing this interval), and re-arms the next
     * window when it fires.
     */
    public boolean ready(long gameTime, int phaseSeed) {
        if (this.nextDue == Long.MIN_VALUE) {
            // floorMod keeps the phase in [0, interval) even for negative seeds. With interval 20
            // and seed 45, the first fire comes 5 ticks after the first call.
            this.nextDue = gameTime + Math.floorMod(phaseSeed, this.interval);
        }
        if (gameTime < this.nextDue) {
            return false;
        }
        // Counted from the firing call, so a late call delays later fires rather than bunching
        // catch-up fires.
        this.nextDue = gameTime + this.interval;
        return true;
    }

    /** Force the next {@link #ready} call to fire. */
    public void fireNext() {
        // This differs from the sentinel, so the phase is not re-seeded, and every game time is
        // already past it.
        this.nextDue = Long.MIN_VALUE + 1; // anything already due
    }

    /** Schedule the next fire {@code ticks} from {@code gameTime}. */
    public void delay(long gameTime, int ticks) {
        this.nextDue = gameTime + Math.max(0, ticks);
    }
}
