/*
 * Remembers the last phase seen and counts down a busy window. The owner calls tick once per
 * server tick with the current phase, and asks busy before starting any attack.
 */
package za.co.weldedor.nerocreatures.entity.boss;

/**
 * A boss's busy windows: each change of phase opens a short window in which the boss stands
 * through its phase change, so no attack or arena work starts.
 */
public final class PhaseClock {

    /** Length of the window after a phase change. */
    public static final int BUSY_TICKS = 40;

    /** The phase seen last; 0 until the first tick, which only records it. */
    private int phase;
    private int busyFor;

    /** Advances one tick; true on the tick a phase change opens a window. */
    public boolean tick(int phase) {
        // The countdown runs before the change check. After a change sets 40, busy() stays true
        // until 40 more calls have run.
        if (this.busyFor > 0) {
            this.busyFor--;
        }
        boolean changed = this.phase != 0 && phase != this.phase;
        this.phase = phase;
        if (changed) {
            this.busyFor = BUSY_TICKS;
        }
        return changed;
    }

    public boolean busy() {
        return this.busyFor > 0;
    }
}
