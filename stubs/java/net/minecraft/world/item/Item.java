/* Stand-in for net.minecraft.world.item.Item: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/** A kind of item: its properties and the use hooks the host calls (see {@code ServerPlayerGameMode}). */
public class Item implements ItemLike {
    /** The item of each block, filled by {@link BlockItem}. */
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    final int maxStackSize;
    final int maxDamage;
    final Map<DataComponentType<?>, Object> components;
    @Nullable
    private final ResourceKey<Item> id;
    private final boolean blockDescriptionPrefix;

    public Item(Properties properties) {
        this.id = properties.id;
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.components = Map.copyOf(properties.components);
        this.blockDescriptionPrefix = properties.blockDescriptionPrefix;
    }

    @Override
    public Item asItem() {
        return this;
    }

    /** An item that can be worn is put on, swapping places with what was worn in its slot. */
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        Equippable equippable = stack.get(DataComponents.EQUIPPABLE);
        // Consumable items never start being eaten here, and the swap also happens for an
        // equippable that the game marks as not swappable.
        if (equippable == null) return InteractionResult.PASS;
        player.setItemInHand(hand, player.getItemBySlot(equippable.slot()));
        player.setItemSlot(equippable.slot(), stack);
        return InteractionResult.SUCCESS;
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** Each tick of a held use; {@code remainingUseDuration} counts down. */
    public void onUseTick(Level level, LivingEntity user, ItemStack stack, int remainingUseDuration) {
    }

    /** The user let go before the use finished. */
    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity user, int timeLeft) {
        return false;
    }

    /** The held use ran its full duration; returns what the user then holds. */
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity user) {
        return stack;
    }

    /** How many ticks a held use lasts; 0 means the item is not held in use. */
    public int getUseDuration(ItemStack stack, LivingEntity user) {
        return 0;
    }

    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return ItemUseAnimation.NONE;
    }

    public boolean isFoil(ItemStack stack) {
        return false;
    }

    /** The translation key: item.ns.path, or block.ns.path for block items made with that prefix. */
    public String getDescriptionId() {
        var key = id != null ? id.identifier() : BuiltInRegistries.ITEM.getKey(this);
        return (blockDescriptionPrefix ? "block." : "item.") + key.getNamespace() + "." + key.getPath();
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
    }

    public static class Properties {
        private ResourceKey<Item> id;
        private int maxStackSize = 64;
        private int maxDamage;
        private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();
        private boolean blockDescriptionPrefix;

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        /** A damageable item stacks to one. */
        public Properties durability(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxStackSize = 1;
            return this;
        }

        /** What is left after crafting; no crafting is done here, so it is not kept. */
        public Properties craftRemainder(Item craftingRemainder) {
            return this;
        }

        /** The name's colour; not kept, as nothing shows it. */
        public Properties rarity(Rarity rarity) {
            return this;
        }

        /** Not kept: eating is not done here. */
        public Properties food(FoodProperties food) {
            return this;
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }

        public Properties useBlockDescriptionPrefix() {
            this.blockDescriptionPrefix = true;
            return this;
        }
    }
}
