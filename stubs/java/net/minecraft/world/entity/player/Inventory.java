/* Stand-in for net.minecraft.world.entity.player.Inventory: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.player;

public class Inventory implements net.minecraft.world.Container { }
