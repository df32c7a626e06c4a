/* Stand-in for net.minecraft.world.item.crafting.RecipeType: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.item.crafting;

/** A kind of recipe, naming the class its recipes have. */
public final class RecipeType<T> {
    /**
     * Only SMELTING exists here; Minecraft also has crafting, blasting and other types.
     */
    public static final RecipeType<SmeltingRecipe> SMELTING = new RecipeType<>();

    private RecipeType() {
    }
}
