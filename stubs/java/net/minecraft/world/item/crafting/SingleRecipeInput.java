/* Stand-in for net.minecraft.world.item.crafting.SingleRecipeInput: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

/** The one stack a furnace-style recipe takes. */
public record SingleRecipeInput(ItemStack item) {
}
