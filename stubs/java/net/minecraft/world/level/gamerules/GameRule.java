/* Stand-in for net.minecraft.world.level.gamerules.GameRule: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.gamerules;

/** A named rule and the value it has until set. */
public record GameRule<T>(String id, T defaultValue) { }
