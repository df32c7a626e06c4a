package za.co.weldedor.nerocreatures.entity.ai.shared;

/**
 * Hearing rules for sound-hunting predators. A {@link Noise} carries a
 * <em>natural</em> base loudness: footsteps are quiet, a fall or a block break is
 * loud. Sneaking and Silence kill loudness outright. Whether a creature actually
 * hears a noise falls off with distance, so far noises only whisper.
 *
 * <p>A remembered noise is replaced by a fresh one that is at least as loud, or
 * once the remembered one has expired.
 */
public final class SoundHuntRules {

    /** Loudness of a sound, loosely tracking how violent the action is. */
    public enum Noise {
        /** Walking or sprinting footsteps. */
        STEP,
        /** Landing a jump. */
        LAND,
        /** Breaking a block. */
        MINE,
        /** Any other meaningful noise. */
        OTHER
    }

    /** Loudness of the loud noises (landing, mining), and the ceiling for any loudness. */
    public static final int MAX_LOUDNESS = 3;

    private SoundHuntRules() {}

    /**
     * Loudness of {@code noise} for the acting player, taking sneaking and
     * Silence into account. Sneaking/Silence always {@code 0}; footsteps quiet
     * unless sprinting; everything else is at least {@code 1}.
     */
    public static int loudness(Noise noise, boolean sprinting, boolean sneaking, boolean silenced) {
        // Checked before the switch, so sneaking or Silence mutes even landing and mining.
        if (sneaking || silenced) return 0;
        return switch (noise) {
            // Walking steps are 0 and so are never heard; only sprinting steps carry, to two
            // thirds of the hearing radius.
            case STEP -> sprinting ? 2 : 0;
            case LAND -> MAX_LOUDNESS;
            case MINE -> MAX_LOUDNESS;
            case OTHER -> 1;
        };
    }

    /**
     * Whether a predator can hear a noise of {@code loudness} produced
     * {@code distSqr} blocks squared away. The audible radius scales with the
     * noise: a full-loudness noise carries to {@code hearingRadius}, quieter
     * noises carry proportionally less. Silent noises ({@code loudness <= 0}) are
     * never heard.
     */
    public static boolean heard(int loudness, double distSqr, int hearingRadius) {
        if (loudness <= 0 || hearingRadius <= 0) return false;
        // Loudness above the maximum is capped, so reach never exceeds hearingRadius. Example:
        // radius 12, loudness 2 gives reach 8, heard while distSqr <= 64.
        double reach = (double) hearingRadius * Math.min(loudness, MAX_LOUDNESS) / (double) MAX_LOUDNESS;
        return distSqr <= reach * reach;
    }

    /**
     * Whether a remembered noise has gone stale and no longer guides the hunt.
     * {@code Long.MIN_VALUE} means nothing has ever been heard.
     */
    public static boolean expired(long heardAt, long now, int memoryTicks) {
        // The sentinel is tested first: now - Long.MIN_VALUE overflows to a negative number and
        // would otherwise count as fresh.
        return heardAt == Long.MIN_VALUE || now - heardAt > memoryTicks;
    }

    /**
     * Whether a fresh noise should replace the one currently remembered: it must
     * be at least as loud, or the current one must already have expired.
     */
    public static boolean replaces(int newLoudness, int currentLoudness, long currentHeardAt, long now, int memoryTicks) {
        // A silent noise never replaces the memory, not even an expired one.
        if (newLoudness <= 0) return false;
        // Equal loudness replaces, so repeating the same noise refreshes the remembered one.
        return expired(currentHeardAt, now, memoryTicks) || newLoudness >= currentLoudness;
    }
}
