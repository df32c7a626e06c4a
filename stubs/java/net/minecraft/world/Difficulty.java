/* Stand-in for net.minecraft.world.Difficulty: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world;

public enum Difficulty { PEACEFUL, NORMAL }
