/* Stand-in for net.minecraft.world.entity.Pose: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity;

/**
 * The game has many more poses, such as crouching and sleeping.
 */
public enum Pose { STANDING }
