/* Stand-in for net.minecraft.world.item.crafting.SingleRecipeInput: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.item.crafting;

public record SingleRecipeInput(net.minecraft.world.item.ItemStack item) { }
