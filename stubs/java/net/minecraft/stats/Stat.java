/* Stand-in for net.minecraft.stats.Stat: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.stats;

/** One counted statistic: a type and the value it counts. */
public record Stat<T>(StatType<T> type, T value) { }
