/* Stand-in for net.minecraft.world.item.crafting.SmeltingRecipe: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

/** Smelting one item gives {@code result}. */
public record SmeltingRecipe(ItemStack result) {
    /** A fresh copy of the result. */
    public ItemStack assemble(SingleRecipeInput input) {
        return result.copy();
    }
}
