/* Stand-in for net.minecraft.world.item.crafting.RecipeType: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.item.crafting;

public interface RecipeType<T> { }
