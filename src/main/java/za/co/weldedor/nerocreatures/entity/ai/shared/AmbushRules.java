package za.co.weldedor.nerocreatures.entity.ai.shared;

/** Pure cores of {@link AmbushGoal}. */
public final class AmbushRules {
    private AmbushRules() {}

    /**
     * Cooldown: after erupting at {@code lastErupt} (or {@link Long#MIN_VALUE} = never), the mob may
     * hide again only once {@code cooldownTicks} have passed since. A never-erupted mob is always ready.
     */
    public static boolean cooldownReady(long now, long lastErupt, int cooldownTicks) {
        // The sentinel is checked first because now minus Long.MIN_VALUE would overflow negative
        // and never be ready.
        return lastErupt == Long.MIN_VALUE || now - lastErupt >= cooldownTicks;
    }

    /**
     * Whether a victim's presence in the proximity scan should erupt the hider. The horizontal test is a
     * squared-distance compare to {@code triggerRadius}; vertically the victim must be roughly on the same
     * plane ({@code -0.5 <= dy <= 2.0}).
     */
    public static boolean shouldErupt(double horizontalDistSqr, double dy, double triggerRadius) {
        // A non-positive radius never erupts. A radius of 3 reaches horizontal distance 3 (squared
        // 9).
        return triggerRadius > 0 && horizontalDistSqr <= triggerRadius * triggerRadius
                && dy >= -0.5 && dy <= 2.0;
    }

    /**
     * Whether a lurking ambusher has waited too long and must break its hide. A non-positive
     * {@code maxLurkTicks} disables the cap.
     */
    public static boolean lurkExpired(long now, long lurkStart, int maxLurkTicks) {
        // For example, lurkStart 100 and max 200 expire at time 300.
        return maxLurkTicks > 0 && now - lurkStart >= maxLurkTicks;
    }
}
