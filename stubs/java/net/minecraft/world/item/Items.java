/* Stand-in for net.minecraft.world.item.Items: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.item;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Blocks;

/** The vanilla items the mod names, each registered under its minecraft: id. */
public class Items {
    /**
     * This is a BlockItem here, so it joins BY_BLOCK; the game's air item is an AirItem.
     */
    public static final Item AIR = register("air", p -> new BlockItem(Blocks.AIR, p));
    public static final Item AMETHYST_SHARD = register("amethyst_shard", Item::new);
    /**
     * Arrow, crossbow, chest, snowball, seeds and swords are plain items here with a stack size of
     * 64: the chest and seeds place nothing, and the crossbow doesn't fire. In the game a snowball
     * stacks to 16 and the crossbow and swords to 1.
     */
    public static final Item ARROW = register("arrow", Item::new);
    public static final Item BEETROOT = register("beetroot", Item::new);
    public static final Item BEETROOT_SEEDS = register("beetroot_seeds", Item::new);
    public static final Item BONE = register("bone", Item::new);
    public static final Item BONE_MEAL = register("bone_meal", BoneMealItem::new);
    public static final Item BUCKET = register("bucket", p -> new Item(p.stacksTo(16)));
    public static final Item CARROT = register("carrot", Item::new);
    public static final Item CHEST = register("chest", Item::new);
    public static final Item CHORUS_FRUIT = register("chorus_fruit", Item::new);
    public static final Item COAL = register("coal", Item::new);
    public static final Item CROSSBOW = register("crossbow", Item::new);
    public static final Item DIAMOND = register("diamond", Item::new);
    public static final Item DIAMOND_SWORD = register("diamond_sword", Item::new);
    public static final Item EMERALD = register("emerald", Item::new);
    public static final Item FLINT = register("flint", Item::new);
    public static final Item GLASS_BOTTLE = register("glass_bottle", Item::new);
    public static final Item GLOW_BERRIES = register("glow_berries", Item::new);
    public static final Item GOLD_NUGGET = register("gold_nugget", Item::new);
    public static final Item IRON_NUGGET = register("iron_nugget", Item::new);
    public static final Item IRON_SWORD = register("iron_sword", Item::new);
    public static final Item LAPIS_LAZULI = register("lapis_lazuli", Item::new);
    public static final Item POTATO = register("potato", Item::new);
    public static final Item RAW_COPPER = register("raw_copper", Item::new);
    public static final Item REDSTONE = register("redstone", Item::new);
    /**
     * A durability of 100 is used here; the game's shears last 238 uses.
     */
    public static final Item SHEARS = register("shears", p -> new ShearsItem(p.durability(100)));
    public static final Item SNOWBALL = register("snowball", Item::new);
    public static final Item SWEET_BERRIES = register("sweet_berries", Item::new);
    public static final Item WHEAT = register("wheat", Item::new);
    public static final Item WHEAT_SEEDS = register("wheat_seeds", Item::new);

    /* Further items the stand-in's smelting table names (see RecipeManager), and some the mod's tags name. */
    static {
        for (String path : "raw_iron raw_gold copper_ingot iron_ingot gold_ingot apple hay_block glow_lichen iron_pickaxe".split(" ")) {
            register(path, Item::new);
        }
    }

    private static Item register(String path, Function<Item.Properties, Item> factory) {
        Identifier id = Identifier.withDefaultNamespace(path);
        Item item = factory.apply(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id)));
        return Registry.register(BuiltInRegistries.ITEM, id, item);
    }
}
