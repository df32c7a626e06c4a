package za.co.weldedor.nerocreatures.entity.ai.shared;

/**
 * Pure rules of the hunt loop: hunger ({@code lastMeal} uses
 * {@link Long#MIN_VALUE} for "never eaten since spawn"), chase timeouts, pack
 * pressure, and the herd-alarm window. No game types.
 */
public final class PredatorPreyRules {
    /** At most this many hunters converge on one victim. */
    public static final int MAX_HUNTERS_PER_PREY = 2;

    private PredatorPreyRules() {}

    /** A predator hunts only when hungry (Long.MIN_VALUE = hungry from spawn). */
    public static boolean hungry(long now, long lastMeal, int satiationTicks) {
        // MIN_VALUE has to be tested separately because now - Long.MIN_VALUE overflows to a
        // negative number and would read as "just ate".
        return lastMeal == Long.MIN_VALUE || now - lastMeal >= satiationTicks;
    }

    /**
     * After {@code maxChaseTicks} a predator drops the victim; a non-positive
     * value disables the timeout.
     */
    public static boolean chaseTimedOut(long now, long chaseStart, int maxChaseTicks) {
        // A maxChaseTicks of 0 or less never times out.
        return maxChaseTicks > 0 && now - chaseStart >= maxChaseTicks;
    }

    /** Hunter pressure gate for a candidate victim. */
    public static boolean pressureAllows(int currentHunters) {
        // Allows a hunter only when 0 or 1 others are already on the victim, so a third is
        // refused.
        return currentHunters < MAX_HUNTERS_PER_PREY;
    }

    /**
     * Nearest index in {@code distSqr[]} that is within {@code radius} (squared
     * compare), ties broken by lowest index; -1 when none in range.
     */
    public static int nearestWithin(double[] distSqr, double radius) {
        double limit = radius * radius;
        int best = -1;
        double bestDist = Double.MAX_VALUE;
        for (int i = 0; i < distSqr.length; i++) {
            // Uses <= so a distance exactly at the radius counts, and strict < so the first of
            // several equal distances wins.
            if (distSqr[i] <= limit && distSqr[i] < bestDist) {
                best = i;
                bestDist = distSqr[i];
            }
        }
        return best;
    }

    /** A received alarm stays active until {@code alarmUntil}. */
    public static boolean alarmActive(long now, long alarmUntil) {
        // The end is exclusive: at tick alarmUntil the alarm is already over.
        return now < alarmUntil;
    }
}
