/* Stand-in for net.minecraft.world.item.ItemUseAnimation: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.item;

/** How a held use looks; the stand-in draws nothing, so it is only read back. */
public enum ItemUseAnimation { NONE }
