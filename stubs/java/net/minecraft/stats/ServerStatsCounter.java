/* Stand-in for net.minecraft.stats.ServerStatsCounter: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.player.Player;

/** A player's statistics; each starts at 0. */
public class ServerStatsCounter {
    private final Map<Stat<?>, Integer> values = new HashMap<>();

    public void increment(Player player, Stat<?> stat, int amount) {
        // The sum can wrap past Integer.MAX_VALUE here; vanilla caps the total there.
        values.merge(stat, amount, Integer::sum);
    }

    public int getValue(Stat<?> stat) {
        return values.getOrDefault(stat, 0);
    }
}
