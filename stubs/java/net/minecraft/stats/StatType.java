/* Stand-in for net.minecraft.stats.StatType: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.stats;

public class StatType<T> { }
