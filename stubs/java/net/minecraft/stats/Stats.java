/* Stand-in for net.minecraft.stats.Stats: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.stats;

public class Stats { }
