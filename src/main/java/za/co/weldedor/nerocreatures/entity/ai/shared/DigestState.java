package za.co.weldedor.nerocreatures.entity.ai.shared;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Pure digest queue: a bounded queue of eaten item ids, each becoming ready {@code digestTicks}
 * after the previous one. Entity-free and persistable as a string.
 */
public final class DigestState {
    /** A queued item id and the game time it is digested. */
    public record Entry(String itemId, long readyAt) {}

    private final int capacity;
    private final int digestTicks;
    /**
     * Head is the earliest; readyAt never decreases along the queue when filled by eat.
     */
    private final Deque<Entry> queue = new ArrayDeque<>();

    public DigestState(int capacity, int digestTicks) {
        this.capacity = Math.max(1, capacity);
        this.digestTicks = Math.max(1, digestTicks);
    }

    /** Whether another item may be accepted. */
    public boolean hasRoom() {
        return this.queue.size() < this.capacity;
    }

    public int size() {
        return this.queue.size();
    }

    public boolean isEmpty() {
        return this.queue.isEmpty();
    }

    /**
     * Swallow an item. Refused (returns false) when the queue is full or the id empty. Items queue
     * in feed order, each readying one digest interval after the previous.
     */
    public boolean eat(String itemId, long now) {
        if (!hasRoom() || itemId == null || itemId.isEmpty()) return false;
        // Start digesting when this item reaches the head of the line, not when it was fed.
        long start = this.queue.isEmpty() ? now : Math.max(now, this.queue.peekLast().readyAt());
        this.queue.addLast(new Entry(itemId, start + this.digestTicks));
        return true;
    }

    /** Remove and return every entry whose digest has completed by {@code now}, in order. */
    public List<String> pollReady(long now) {
        List<String> done = new ArrayList<>(2);
        // Stops at the first unfinished entry, relying on the queue being in readyAt order.
        while (!this.queue.isEmpty() && this.queue.peekFirst().readyAt() <= now) {
            done.add(this.queue.pollFirst().itemId());
        }
        return done;
    }

    /**
     * Digest stage: 0 when empty, otherwise 1 to 3 by which third of its digest the head item has
     * reached.
     */
    public int stage(long now) {
        Entry head = this.queue.peekFirst();
        if (head == null) return 0;
        long left = Math.max(0, head.readyAt() - now);
        // With digestTicks 90 and 60 left, done is 30, which gives stage 2. With 0 left, 3 * 90 /
        // 90 = 3 is capped to stage 3. With more than 90 left it is stage 1.
        long done = this.digestTicks - Math.min(left, this.digestTicks);
        return 1 + (int) Math.min(2, (done * 3) / this.digestTicks);
    }

    /** Empty the queue. Returns the ids in queue order. */
    public List<String> drain() {
        List<String> all = new ArrayList<>(this.queue.size());
        for (Entry e : this.queue) all.add(e.itemId());
        this.queue.clear();
        return all;
    }

    /** Persistence form: {@code itemId@readyAt;…}. */
    public String encode() {
        StringBuilder sb = new StringBuilder();
        for (Entry e : this.queue) {
            if (sb.length() > 0) sb.append(';');
            sb.append(e.itemId()).append('@').append(e.readyAt());
        }
        return sb.toString();
    }

    /** Restore from {@link #encode()} output; malformed segments are skipped, capacity clamps. */
    public void decode(String encoded) {
        this.queue.clear();
        // Null or empty input leaves the queue empty.
        if (encoded == null || encoded.isEmpty()) return;
        // Ids must not contain ';', which encode writes unescaped. lastIndexOf lets ids contain
        // '@'.
        for (String part : encoded.split(String.valueOf(';'))) {
            int at = part.lastIndexOf('@');
            // This skips segments with no '@' or an empty id. Once full, later segments are
            // dropped, keeping the first capacity entries. Stored readyAt values are kept as they
            // are.
            if (at <= 0 || !hasRoom()) continue;
            try {
                this.queue.addLast(new Entry(part.substring(0, at), Long.parseLong(part.substring(at + 1))));
            } catch (NumberFormatException ignored) {
                // skip the malformed entry; the rest survives
            }
        }
    }
}
