/* Stand-in for net.minecraft.world.phys.shapes.Shapes: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.phys.shapes;

public class Shapes { }
