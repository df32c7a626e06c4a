/* Stand-in for net.minecraft.world.item.crafting.RecipeManager: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.item.crafting;

import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** The server's recipes: a small stand-in table of vanilla smelting results. */
public class RecipeManager {
    /** Input item path to result item path, all under minecraft:. */
    private static final Map<String, String> SMELTING = Map.of(
            "raw_iron", "iron_ingot",
            "raw_copper", "copper_ingot",
            "raw_gold", "gold_ingot");

    /** The recipe of {@code type} that takes {@code input}, if there is one. */
    @SuppressWarnings("unchecked")
    public <T> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, SingleRecipeInput input, Level level) {
        Identifier in = BuiltInRegistries.ITEM.getKey(input.item().getItem());
        // Only the three raw-ore smeltings in the table are known and the level is ignored;
        // Minecraft searches every recipe loaded from data packs.
        String out = type == RecipeType.SMELTING && in.getNamespace().equals("minecraft") ? SMELTING.get(in.getPath()) : null;
        if (out == null) return Optional.empty();
        ItemStack result = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace(out)));
        return Optional.of(new RecipeHolder<>(Identifier.withDefaultNamespace(out + "_from_smelting_" + in.getPath()),
                (T) new SmeltingRecipe(result)));
    }
}
