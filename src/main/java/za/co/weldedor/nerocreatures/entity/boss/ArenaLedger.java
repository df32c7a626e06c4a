/*
 * Holds a capped, insertion-ordered set of block positions whose cap is fixed at construction and
 * must be positive.
 */
package za.co.weldedor.nerocreatures.entity.boss;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.LongPredicate;

public final class ArenaLedger {
    private final int cap;
    private final Set<Long> positions = new LinkedHashSet<>();

    public ArenaLedger(int cap) {
        if (cap <= 0) {
            throw new IllegalArgumentException("cap must be positive");
        }
        this.cap = cap;
    }

    /**
     * A position already held counts as success even when the set is full; only a new position
     * beyond the cap returns false.
     */
    public boolean tryAdd(long pos) {
        if (positions.contains(pos)) {
            return true;
        }
        if (positions.size() >= cap) {
            return false;
        }
        positions.add(pos);
        return true;
    }

    public boolean hasRoom() {
        return positions.size() < cap;
    }

    public int size() {
        return positions.size();
    }

    public int cap() {
        return cap;
    }

    public boolean contains(long pos) {
        return positions.contains(pos);
    }

    public int prune(LongPredicate stillOurs) {
        int before = positions.size();
        // Drops positions the predicate rejects and returns how many went, e.g. 5 held with 2
        // rejected returns 2.
        positions.removeIf(pos -> !stillOurs.test(pos));
        return before - positions.size();
    }

    /**
     * Copies in insertion order before clearing, so the returned list is detached from the ledger.
     */
    public java.util.List<Long> drain() {
        java.util.List<Long> out = new java.util.ArrayList<>(positions);
        positions.clear();
        return out;
    }
}
