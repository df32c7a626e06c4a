/* Stand-in for net.minecraft.world.item.ItemDisplayContext: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.item;

public enum ItemDisplayContext { FIXED }
