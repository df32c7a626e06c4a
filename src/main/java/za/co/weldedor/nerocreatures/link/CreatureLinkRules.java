package za.co.weldedor.nerocreatures.link;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/** NeroCreatures → neroLink event rules with no Minecraft dependency: notification texts,
 *  neroLink notify documents, the per-pet hurt debounce and a per-action rate limiter. */
public final class CreatureLinkRules {
    public static final String NOTIFY_TITLE = "NeroCreatures";
    public static final String NOTIFY_DEEP_LINK = "nerolink://server/{server}/nerocreatures";
    /** Health fraction below which a pet counts as badly hurt: exclusive, so exactly at a quarter
     *  health is not yet an alert. */
    public static final float BADLY_HURT_FRACTION = 0.25f;
    /** 5 minutes between hurt alerts for the same creature. */
    public static final long HURT_DEBOUNCE_MS = 5L * 60L * 1000L;

    private CreatureLinkRules() {
    }

    public static String diedBody(final String species) {
        return "Your " + species + " died.";
    }

    public static String hurtBody(final String species) {
        return "Your " + species + " is badly hurt.";
    }

    public static String hatchedBody(final String species) {
        return "A " + species + " egg has hatched.";
    }

    public static String fightEndedBody(final String boss) {
        return "The " + boss + " fight has ended.";
    }

    /** The one shape every NeroCreatures push shares on the wire. */
    public static JsonObject notify(final String body) {
        final JsonObject notify = new JsonObject();
        notify.addProperty("title", NOTIFY_TITLE);
        notify.addProperty("body", body);
        notify.addProperty("deepLink", NOTIFY_DEEP_LINK);
        return notify;
    }

    /** A healthFraction at or below zero does not count as badly hurt. */
    public static boolean isBadlyHurt(final float healthFraction) {
        // Both bounds are strict. 0.25 exactly and 0 both return false, while 0.2 returns true.
        return healthFraction > 0f && healthFraction < BADLY_HURT_FRACTION;
    }

    /** Per-creature debounce for hurt alerts: a creature alerts at most once per debounce window,
     *  and damage dealt by the owner never alerts. */
    public static final class HurtDebounce {
        private final Map<UUID, Long> lastAlert = new HashMap<>();

        /** True when the caller should send the push. Stale entries are pruned once the map grows
         *  past 256 entries. */
        public boolean shouldAlert(final UUID creature, final boolean byOwner, final long nowMs) {
            // Owner damage returns before anything is recorded, so it never opens or resets a
            // window.
            if (byOwner) return false;
            // Pruning starts only once more than 256 creatures are tracked. It removes those whose
            // window has expired, so the map can stay above 256 when every entry is recent.
            if (lastAlert.size() > 256) {
                Iterator<Map.Entry<UUID, Long>> it = lastAlert.entrySet().iterator();
                while (it.hasNext()) {
                    if (nowMs - it.next().getValue() >= HURT_DEBOUNCE_MS) it.remove();
                }
            }
            final Long last = lastAlert.get(creature);
            // A suppressed alert does not re-stamp the entry. The window is measured from the last
            // alert actually sent.
            if (last != null && nowMs - last < HURT_DEBOUNCE_MS) return false;
            lastAlert.put(creature, nowMs);
            return true;
        }

        int size() {
            return lastAlert.size();
        }
    }

    /** Per-(player, action) minimum interval between attempts. */
    public static final class RateLimiter {
        private final Map<UUID, Map<String, Long>> last = new HashMap<>();

        /** True and records the attempt when action may proceed; false when this player fired it
         *  within the last intervalMs. A non-positive interval lifts the limit. */
        public boolean tryAcquire(final UUID player, final String action, final long nowMs,
                                  final long intervalMs) {
            // A non-positive interval returns before anything is recorded, so later limited calls
            // are not affected.
            if (intervalMs <= 0L) return true;
            // Pruning starts past 512 tracked players. It uses a fixed ten-minute age, independent
            // of intervalMs.
            if (last.size() > 512) prune(nowMs);
            final Map<String, Long> actions = last.computeIfAbsent(player, p -> new HashMap<>());
            final Long previous = actions.get(action);
            // A rejected attempt keeps the earlier timestamp, so retrying does not extend the
            // wait.
            if (previous != null && nowMs - previous < intervalMs) return false;
            actions.put(action, nowMs);
            return true;
        }

        /** Drops entries older than ten minutes, and players left with no entries. */
        void prune(final long nowMs) {
            final long stale = 10L * 60L * 1000L;
            final Iterator<Map<String, Long>> players = last.values().iterator();
            while (players.hasNext()) {
                final Map<String, Long> actions = players.next();
                // Only entries strictly older than 600,000 ms are removed. An entry exactly ten
                // minutes old stays.
                actions.values().removeIf(at -> nowMs - at > stale);
                if (actions.isEmpty()) players.remove();
            }
        }

        /** Disconnect cleanup. */
        public void forget(final UUID player) {
            // All of this player's actions are dropped at once, so reconnecting starts with no
            // limits recorded.
            last.remove(player);
        }

        int players() {
            return last.size();
        }
    }
}
