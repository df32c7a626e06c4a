package za.co.weldedor.nerocreatures.budget;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * The platform-free accounting core: per-key cumulative nanoseconds + calls, and a ranked
 * report normalised to ms/tick.
 */
public final class BudgetSampler<K> {

    /** Grows until cleared; memory is bounded by the number of distinct keys. */
    private final Map<K, long[]> totals = new IdentityHashMap<>(); // [0] nanos, [1] calls

    /** Charge {@code nanos} (and one call) to {@code key}. Call on the owning tick thread only. */
    public void record(K key, long nanos) {
        // Not synchronised, so use one thread only. Identity keys mean two equal but distinct key
        // objects get separate rows.
        long[] t = totals.computeIfAbsent(key, k -> new long[2]);
        // A negative duration is charged as 0 but still counts as a call.
        t[0] += Math.max(0L, nanos);
        t[1]++;
    }

    /** Drop all current totals (start of a fresh observation window). */
    public void clear() {
        totals.clear();
    }

    public boolean isEmpty() {
        return totals.isEmpty();
    }

    /**
     * Rank rows by ms/tick, heaviest first (name breaks ties). {@code ticks} is the length of the
     * observed window; totals are normalised to it.
     */
    public Report report(long ticks, Function<K, String> namer) {
        return report(ticks, namer, key -> false);
    }

    /**
     * {@link #report(long, Function)} with an exemption: keys matching {@code outsideTotal} still
     * get rows but count toward neither the total time nor the total calls.
     */
    public Report report(long ticks, Function<K, String> namer, Predicate<K> outsideTotal) {
        // A zero or negative window is treated as one tick, so the divisions below never divide by
        // zero.
        long t = Math.max(1L, ticks);
        List<Row> rows = new ArrayList<>(totals.size());
        long totalNanos = 0L;
        long totalCalls = 0L;
        for (Map.Entry<K, long[]> e : totals.entrySet()) {
            long nanos = e.getValue()[0];
            long calls = e.getValue()[1];
            if (!outsideTotal.test(e.getKey())) {
                totalNanos += nanos;
                totalCalls += calls;
            }
            // For example, 50,000,000 ns and 300 calls over 100 ticks give 0.5 ms/tick and 3
            // calls/tick.
            rows.add(new Row(namer.apply(e.getKey()), nanos / 1_000_000.0 / t, (double) calls / t, calls));
        }
        // Ties on ms/tick are ordered by name, so the ranking is deterministic.
        rows.sort(Comparator.comparingDouble(Row::msPerTick).reversed().thenComparing(Row::name));
        return new Report(t, List.copyOf(rows), totalNanos / 1_000_000.0 / t, totalCalls);
    }

    /** One ranked row: cost per tick of its whole observed window. */
    public record Row(String name, double msPerTick, double callsPerTick, long calls) {}

    /** A ranked board. The totals leave out keys exempted from the total. */
    public record Report(long ticks, List<Row> rows, double totalMsPerTick, long totalCalls) {}
}
