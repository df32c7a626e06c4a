/* Stand-in for net.minecraft.world.level.dimension.DimensionType: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.dimension;

/** A dimension's build height: its lowest block y and how many blocks high it is. */
public record DimensionType(int minY, int height) { }
