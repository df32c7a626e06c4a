package za.co.weldedor.nerocreatures.entity.greenxertz;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.IntPredicate;

/**
 * In-memory tally of live entity ids per dimension. The caller decides what still counts through
 * the {@code stillCounts} predicate; ids it rejects are pruned.
 */
public final class DimensionTally {

    /**
     * Keyed by dimension id; each set keeps insertion order.
     */
    private final Map<String, Set<Integer>> live = new HashMap<>();

    /**
     * Prunes ids the predicate no longer counts, then reports how many still do.
     */
    public int count(String dimension, IntPredicate stillCounts) {
        Set<Integer> ids = live.get(dimension);
        // An unknown dimension counts 0 and gets no entry.
        if (ids == null) {
            return 0;
        }
        // Removal goes through the iterator so the set can shrink while it is walked.
        Iterator<Integer> it = ids.iterator();
        while (it.hasNext()) {
            if (!stillCounts.test(it.next())) {
                it.remove();
            }
        }
        return ids.size();
    }

    /**
     * Checks and claims in one step: records {@code id} only if the pruned count is below
     * {@code cap}. {@code cap <= 0} admits nothing; an id already held is admitted again.
     *
     * @param stillCounts see {@link #count}
     * @return {@code true} when {@code id} now holds a slot (it may already have)
     */
    public boolean tryAdd(String dimension, int id, int cap, IntPredicate stillCounts) {
        // The dimension's set is created even when the claim is then refused.
        Set<Integer> ids = live.computeIfAbsent(dimension, k -> new LinkedHashSet<>());
        // A held id succeeds before any cap check, even with cap at or below 0.
        if (ids.contains(id)) {
            return true;
        }
        if (cap <= 0) {
            return false;
        }
        // count prunes first, so dead ids never block a new claim.
        if (count(dimension, stillCounts) >= cap) {
            return false;
        }
        ids.add(id);
        return true;
    }

    /** Records an id without checking any cap. */
    public void force(String dimension, int id) {
        live.computeIfAbsent(dimension, k -> new LinkedHashSet<>()).add(id);
    }

    public void remove(String dimension, int id) {
        Set<Integer> ids = live.get(dimension);
        if (ids != null) {
            ids.remove(id);
        }
    }

    void clear() {
        live.clear();
    }
}
