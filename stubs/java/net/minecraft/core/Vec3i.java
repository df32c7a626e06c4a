/* Stand-in for net.minecraft.core.Vec3i: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.core;

public class Vec3i { }
