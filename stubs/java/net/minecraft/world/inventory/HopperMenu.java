/* Stand-in for net.minecraft.world.inventory.HopperMenu: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.inventory;

public class HopperMenu extends AbstractContainerMenu { }
