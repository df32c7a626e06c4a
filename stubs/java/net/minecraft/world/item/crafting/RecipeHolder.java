/* Stand-in for net.minecraft.world.item.crafting.RecipeHolder: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.item.crafting;

import net.minecraft.resources.Identifier;

/** A recipe with its id. */
public record RecipeHolder<T>(Identifier id, T value) {
}
