/* Stand-in for net.minecraft.world.level.dimension.DimensionType: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.dimension;

public class DimensionType { }
