/* Stand-in for net.minecraft.world.item.Rarity: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.item;

/**
 * Only two constants here, unlike Minecraft, which also has COMMON and EPIC.
 */
public enum Rarity { UNCOMMON, RARE }
