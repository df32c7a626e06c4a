/* Stand-in for net.minecraft.world.DifficultyInstance: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world;

public class DifficultyInstance { }
