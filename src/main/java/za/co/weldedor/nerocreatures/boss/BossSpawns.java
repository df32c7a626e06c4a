/*
 * Counts bosses per server level from spawn and death notices, in a weakly keyed map.
 */
package za.co.weldedor.nerocreatures.boss;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;

/** How many bosses each level holds, as counted by their spawns and deaths. */
public final class BossSpawns {

    /**
     * Weak keys let a level that is no longer referenced anywhere else drop its count.
     */
    private static final Map<ServerLevel, Integer> PRESENT = new WeakHashMap<>();

    private BossSpawns() {}

    public static void noteBossPresent(ServerLevel level) {
        PRESENT.merge(level, 1, Integer::sum);
    }

    /** Never counts below zero. */
    public static void noteBossGone(ServerLevel level) {
        // A count of 1 is removed outright instead of reaching 0, and a level with no entry stays
        // without one.
        PRESENT.computeIfPresent(level, (l, n) -> n > 1 ? n - 1 : null);
    }
}
