package za.co.weldedor.nerocreatures.block;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The trough's scanning decisions, pure of Minecraft: which animals are
 * eligible, how a pair is chosen from a bounding-box scan, the crowding cap,
 * and the pulse cadence. The block entity scans and acts; these answer.
 */
public final class TroughRules {
    /** Horizontal scan radius, in blocks. */
    public static final int RADIUS = 6;
    /** Vertical scan radius, in blocks. */
    public static final int VERTICAL = 2;
    /** At most this many candidates are scanned. */
    public static final int MAX_SCANNED = 32;
    /** Default ticks between pairing attempts. */
    public static final int DEFAULT_INTERVAL_TICKS = 200;
    /** Default livestock cap. */
    public static final int DEFAULT_MAX_LIVESTOCK = 16;

    /**
     * Static rules only; never instantiated.
     */
    private TroughRules() {
    }

    /**
     * One nearby animal as the scan saw it; the entity rides along so the two
     * partners can be selected without the rules knowing entities exist.
     */
    public record Candidate<T>(T animal, String species, boolean baby, boolean husbanded, boolean readyToLove) {
    }

    /** Adults that are husbanded and ready to love qualify. */
    public static boolean eligible(boolean baby, boolean husbanded, boolean readyToLove) {
        return !baby && husbanded && readyToLove;
    }

    /**
     * The first species with both eligible partners AND food in the trough —
     * scan order decides. Empty list means nobody breeds this pulse. At most
     * {@link #MAX_SCANNED} candidates are considered.
     */
    public static <T> List<T> pickPair(List<Candidate<T>> candidates, Predicate<String> hasFood) {
        Map<String, List<T>> bySpecies = new LinkedHashMap<>();
        int seen = 0;
        for (Candidate<T> candidate : candidates) {
            // Ineligible entries also count toward the cap, so only the first MAX_SCANNED list
            // entries are ever looked at.
            if (++seen > MAX_SCANNED) break;
            if (!eligible(candidate.baby(), candidate.husbanded(), candidate.readyToLove())) continue;
            // Groups only need room for a pair.
            List<T> group = bySpecies.computeIfAbsent(candidate.species(), k -> new ArrayList<>(2));
            group.add(candidate.animal());
            // Food is checked only at the moment a species reaches exactly two eligible animals.
            if (group.size() == 2 && hasFood.test(candidate.species())) {
                // An unmodifiable copy is returned so callers cannot change the working group.
                return List.copyOf(group);
            }
        }
        return List.of();
    }

    /** Crowding check: at least {@code cap} (minimum 2) animals nearby blocks the pairing. */
    public static boolean crowded(int nearby, int cap) {
        // Caps below 2 are treated as 2, e.g. a cap of 0 blocks pairing once 2 animals are nearby.
        return nearby >= Math.max(2, cap);
    }

    /**
     * Due every {@code interval} ticks; the offset staggers troughs so they
     * don't all scan on the same tick.
     */
    public static boolean pulseDue(long time, int interval, long offset) {
        // An interval of 0 or less never fires. floorMod keeps negative sums in range. With
        // interval 200 and offset 10, ticks 190 and 390 are due.
        return interval > 0 && Math.floorMod(time + offset, (long) interval) == 0L;
    }
}
