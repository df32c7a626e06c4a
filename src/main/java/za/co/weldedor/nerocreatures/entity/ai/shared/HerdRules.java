package za.co.weldedor.nerocreatures.entity.ai.shared;

/** Pure cores of {@link HerdCohesionGoal}. */
public final class HerdRules {
    private HerdRules() {}

    /**
     * Centroid (x,z) of same-type mates. Returns {@code {avgX, avgZ}}, or {@code null} when there
     * are no mates so the caller can tell "no herd to group with" from a real average.
     */
    public static double[] centroid(double[] xs, double[] zs) {
        // Mismatched arrays use the shorter length; extra entries are ignored.
        int n = Math.min(xs.length, zs.length);
        if (n == 0) return null;
        double sx = 0, sz = 0;
        for (int i = 0; i < n; i++) {
            sx += xs[i];
            sz += zs[i];
        }
        return new double[] {sx / n, sz / n};
    }

    /**
     * Whether a member should walk back: there is a herd and it has wandered past {@code maxGap}
     * from the centroid (comparing squared distances to skip a sqrt). {@code mates == 0} → no.
     */
    public static boolean shouldRegroup(int mates, double distSqrToCentroid, double maxGap) {
        // The compare is strict, so a member exactly maxGap away is not strayed.
        return mates > 0 && distSqrToCentroid > maxGap * maxGap;
    }

    /**
     * Whether a regrouping member has gathered back in: within half the {@code maxGap} straggle
     * threshold ({@code distSqr <= (maxGap/2)²}). The hysteresis the goal's stop condition uses so
     * a member at the edge doesn't oscillate walk/stop.
     */
    public static boolean regrouped(double distSqrToCentroid, double maxGap) {
        // With maxGap 6, a member counts as back within 3 blocks (squared 9).
        double half = maxGap * 0.5;
        return distSqrToCentroid <= half * half;
    }
}
