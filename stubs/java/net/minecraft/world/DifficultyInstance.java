/* Stand-in for net.minecraft.world.DifficultyInstance: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world;

/** The difficulty at a place and time, handed to spawns; nothing in the host reads it. */
public class DifficultyInstance {
}
