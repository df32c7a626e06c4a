/* Stand-in for net.minecraft.stats.StatType: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

/** A kind of statistic, with one {@link Stat} per value counted (e.g. per entity type killed). */
public class StatType<T> {
    private final Map<T, Stat<T>> stats = new HashMap<>();

    public Stat<T> get(T value) {
        return stats.computeIfAbsent(value, v -> new Stat<>(this, v));
    }
}
