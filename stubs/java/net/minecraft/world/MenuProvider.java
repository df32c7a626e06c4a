/* Stand-in for net.minecraft.world.MenuProvider: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world;

public interface MenuProvider { }
