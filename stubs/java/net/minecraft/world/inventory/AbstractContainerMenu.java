/* Stand-in for net.minecraft.world.inventory.AbstractContainerMenu: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu { }
