package za.co.weldedor.nerocreatures.entity.boss;

/** Timing contract for boss telegraphs that borrow an existing full-extension pose. */
public final class BossArtTiming {
    /** Length of the slam pose in ticks. */
    public static final int SLAM_POSE_TICKS = 32;
    /** Ticks before the slam at which the pose starts. */
    public static final int SLAM_POSE_LEAD = 12;

    private BossArtTiming() {
    }

    /**
     * Whether the slam pose should start now: at the start any remaining time up to the lead
     * counts, otherwise only the exact lead tick.
     */
    public static boolean slamPoseStarts(int ticksToSlam, boolean atStart) {
        // With lead 12, a countdown started at 8 ticks begins the pose at once, cut short.
        // Otherwise only tick 12 starts it, so it starts once. The 32-tick pose runs 20 ticks past
        // the slam.
        return atStart ? ticksToSlam <= SLAM_POSE_LEAD : ticksToSlam == SLAM_POSE_LEAD;
    }
}
