/* Stand-in for net.minecraft.world.level.material.PushReaction: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.material;

public enum PushReaction { IMMOVEABLE }
