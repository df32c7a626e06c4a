package za.co.weldedor.nerocreatures.entity.asteroid;

import java.util.ArrayList;
import java.util.List;

/**
 * Pure rules for the Magnet Crab's collector shell. No loader/registry dependencies; the
 * item stack plumbing lives in {@link MagnetCrab}.
 *
 * <p>The shell is a small carapace: a handful of slots, each holding one grabbed stack.
 */
public final class MagnetCrabRules {

    /**
     * Holds constants and static helpers only, so it is never instantiated.
     */
    private MagnetCrabRules() {}

    /** Slots in the carapace. */
    public static final int SHELL_SLOTS = 3;
    /** Max count taken per grab, i.e. per slot. */
    public static final int MAX_PER_SLOT = 16;

    // ---------------------------------------------------------------------
    // Wild stealing and tamed magnet pulse
    // ---------------------------------------------------------------------

    /** Range for spotting loose magnetic metal while wild. */
    public static final double STEAL_RADIUS = 5.0D;
    /** Ticks between ground scans while wild. */
    public static final int STEAL_SCAN_TICKS = 20;
    /** Reach (sqr) to start the grab on a piece of scrap. */
    public static final double GRAB_REACH_SQR = 1.5D * 1.5D;
    /** Give up a chase after this many ticks. */
    public static final int CHASE_TICKS = 100;

    /** Radius around the tamed crab in which loose items are pulled to its owner. */
    public static final double MAGNET_RADIUS = 6.0D;
    /** Ticks between pull passes while tamed. */
    public static final int MAGNET_PULSE_TICKS = 10;
    /** Items delivered per pulse. */
    public static final int ITEMS_PER_PULSE = 1;
    /** Candidate entities examined per pulse. */
    public static final int MAX_CANDIDATES = 8;
    /** The owner must be within this distance of the crab for deliveries. */
    public static final double DELIVERY_RANGE = 24.0D;
    /** Items already this close to the owner are left alone. */
    public static final double OWNER_SKIP_RADIUS = 2.0D;
    /** Grab clip length and the tick within it at which the item is taken. */
    public static final int GRAB_CLIP_TICKS = 20, GRAB_SNAP_TICK = 12;
    /**
     * The minimum gap in ticks between two magnet sounds.
     */
    public static final int MAGNET_SOUND_TICKS = 40;
    /** How long after a delivery pull the crab keeps the pulling pose. */
    public static final int PULL_LINGER_TICKS = 40;

    // ---------------------------------------------------------------------
    // Shell math
    // ---------------------------------------------------------------------

    /**
     * How many items a grab actually banks: bounded by the stack's own size and the per-slot
     * cap. Returns 0 when there is no free slot to receive this material.
     *
     * @param stackCount items in the floor stack
     * @param slotsUsed  slots already carrying materials
     */
    public static int takeCount(int stackCount, int slotsUsed) {
        // Example: (40, 1) gives 16, (5, 2) gives 5, (40, 3) gives 0, and a zero or negative stack
        // gives 0.
        if (stackCount <= 0 || slotsUsed >= SHELL_SLOTS) return 0;
        return Math.min(stackCount, MAX_PER_SLOT);
    }

    /** Rate-limits the magnet sound; also allows it if the clock went backwards. */
    public static boolean magnetSoundDue(long lastTick, long now) {
        // Example with last 100: now 140 gives true, 139 gives false, and 50 gives true because
        // the clock went backwards. A far-past last tick such as Long.MIN_VALUE / 2 gives true
        // without overflowing.
        return now - lastTick >= MAGNET_SOUND_TICKS || now < lastTick;
    }

    /** Carapace stage 0..3 from the stored item count. 0 = empty, 3 = full. */
    public static int stage(int itemsStored) {
        // Example: 1 or 16 gives 1, 17 gives 2, 33 gives 3. 60 is capped at 3.
        if (itemsStored <= 0) return 0;
        // ceil-divide so ANY stored item reads as at least one filled stage.
        return Math.min(SHELL_SLOTS, (itemsStored + MAX_PER_SLOT - 1) / MAX_PER_SLOT);
    }

    /**
     * Whether an owner-delivery pull was recent enough that the crab should keep its pulling
     * pose rather than settle back to idle.
     */
    public static boolean stillPulling(long now, long lastPull) {
        // Example with lastPull 100: now 139 is still pulling and 140 is not. A lastPull of
        // Long.MIN_VALUE / 2 gives false.
        return now - lastPull < PULL_LINGER_TICKS;
    }

    // ---------------------------------------------------------------------
    // Stealing / collecting checks
    // ---------------------------------------------------------------------

    /** True when a wild crab is free, can still bank scrap, and may change this block. */
    public static boolean maySteal(boolean tamed, int slotsUsed, boolean metalTag, boolean plainStack,
                                   boolean beetleClaim, boolean worldMayChange) {
        // These are the same conditions tryGrab checks before calling this, combined into one
        // result.
        return !tamed && slotsUsed < SHELL_SLOTS && metalTag && plainStack && !beetleClaim && worldMayChange;
    }

    /** Free when the item has no pickup target and either no thrower or a thrower who is the owner. */
    public static boolean claimFree(boolean throwerIsOwner, boolean hasThrower, boolean hasTarget) {
        // A pickup target always makes the item not free, whoever threw it.
        if (hasTarget) return false;
        return !hasThrower || throwerIsOwner;
    }

    /**
     * Owner-delivery needs a tamed crab and an item that no beetle reserved, that no one else
     * claimed, and that may be changed at its position.
     */
    public static boolean mayCollect(boolean tame, boolean beetleClaim, boolean claimFree,
                                     boolean worldMayChange) {
        // All four conditions must hold.
        return tame && !beetleClaim && claimFree && worldMayChange;
    }

    /** Deliver only to an online owner within range. */
    public static boolean ownerInRange(boolean ownerOnline, double distanceSqr) {
        // Compares squared distances: 24 * 24 = 576, with the boundary included.
        return ownerOnline && distanceSqr <= DELIVERY_RANGE * DELIVERY_RANGE;
    }

    /** One bounded delivery per pulse. */
    public static boolean underRate(int deliveredThisPulse) {
        // With ITEMS_PER_PULSE at 1, only 0 passes.
        return deliveredThisPulse < ITEMS_PER_PULSE;
    }

    // ---------------------------------------------------------------------
    // Persistence math - a compact string
    // ---------------------------------------------------------------------

    /**
     * Compact "id*count" entries for the occupied slots (at most {@link #SHELL_SLOTS}),
     * ';'-delimited. Counts are clamped to 1..64.
     */
    public static String encode(List<String> ids, List<Integer> counts) {
        // Example: ids ["a:b", "c:d"] with counts [12, 70] gives "a:b*12;c:d*64". Entries past 3,
        // or past the shorter list, are dropped.
        StringBuilder out = new StringBuilder();
        int n = Math.min(SHELL_SLOTS, Math.min(ids.size(), counts.size()));
        for (int i = 0; i < n; i++) {
            if (out.length() > 0) out.append(';');
            out.append(ids.get(i)).append('*').append(clampCount(counts.get(i)));
        }
        return out.toString();
    }

    /** One decoded shell slot. */
    public record Slot(String id, int count) {}

    /** Inverse of {@link #encode}; tolerant of malformed/over-long entries. */
    public static List<Slot> decode(String flat) {
        // Example: "a:b*12;x;c:d*0;e:f*99" gives [a:b 12, e:f 64].
        List<Slot> out = new ArrayList<>(SHELL_SLOTS);
        if (flat == null || flat.isEmpty()) return out;
        for (String pair : flat.split(";")) {
            // Only accepted slots count toward the cap, so skipped entries do not use one up.
            if (out.size() >= SHELL_SLOTS) break; // cap a corrupt deep shell
            // Splits on the last '*', so an id that itself contains '*' keeps everything before
            // that last star.
            int star = pair.lastIndexOf('*');
            // Skips entries with no star (-1), an empty id (0) or an empty count (star at the
            // end).
            if (star <= 0 || star == pair.length() - 1) continue;
            try {
                int count = Integer.parseInt(pair.substring(star + 1));
                // A zero or negative count drops the entry, and a positive one is clamped to 64.
                if (count > 0) out.add(new Slot(pair.substring(0, star), clampCount(count)));
            } catch (NumberFormatException ignored) {
                // Corrupt entries are skipped rather than failing the load.
            }
        }
        return out;
    }

    private static int clampCount(int count) {
        // Keeps counts in 1..64: 0 becomes 1 and 70 becomes 64.
        return Math.max(1, Math.min(64, count));
    }
}
