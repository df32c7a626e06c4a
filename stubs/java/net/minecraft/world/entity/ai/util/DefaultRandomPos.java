/* Stand-in for net.minecraft.world.entity.ai.util.DefaultRandomPos: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.ai.util;

public class DefaultRandomPos { }
