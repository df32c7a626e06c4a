/* Stand-in for net.minecraft.world.item.crafting.RecipeHolder: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.item.crafting;

public record RecipeHolder<T>(net.minecraft.resources.ResourceKey<?> id, T value) { }
