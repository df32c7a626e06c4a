/*
 * Keeps a five-slot item store inside a habitat block entity, opens it to players through a hopper
 * screen, and saves it with the block. Subclasses read the stock through count and peek and take
 * one item at a time with consumeOne. All three scan slots 0 to 4 in order, so the lowest matching
 * slot wins. Every change to the container is forwarded to the block entity's own setChanged.
 * Saving writes only non-empty slots with their index and then runs the saveExtra hook. Loading
 * clears the container, restores those slots, then runs loadExtra.
 */
package za.co.weldedor.nerocreatures.block;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Containers;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.HopperMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import za.co.weldedor.nerocreatures.menu.MenuOpener;

/**
 * A habitat that keeps an item store shown through a standard 5-slot hopper
 * screen. The habitat reads its stock through {@link #count} and
 * {@link #consumeOne}, which removes a single matching item.
 */
public abstract class InventoryHabitatBlockEntity extends HabitatBlockEntity {

    /**
     * Five matches the slot count a HopperMenu shows, so this container can be handed straight to
     * that screen.
     */
    public static final int SLOTS = 5;
    private static final String STOCK_KEY = "Stock";
    /**
     * Squared distance, so the player must stay within 8 blocks of the block's centre for the
     * screen to stay open.
     */
    private static final double REACH_SQR = 64.0;

    /**
     * Pairs a stack with its slot index, so empty slots can be left out of the save while the
     * other stacks keep their positions. The codec rejects indices outside 0 to 4.
     */
    private record StockSlot(int slot, ItemStack item) {
        static final Codec<StockSlot> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.intRange(0, SLOTS - 1).fieldOf("slot").forGetter(StockSlot::slot),
                ItemStack.CODEC.fieldOf("item").forGetter(StockSlot::item)
        ).apply(instance, StockSlot::new));
    }

    protected final SimpleContainer stock = new SimpleContainer(SLOTS) {
        @Override
        public boolean stillValid(Player player) {
            // Valid while this block entity is still in place and the player is within reach.
            return !isRemoved() && level != null
                    && level.getBlockEntity(worldPosition) == InventoryHabitatBlockEntity.this
                    && player.distanceToSqr(
                            worldPosition.getX() + 0.5,
                            worldPosition.getY() + 0.5,
                            worldPosition.getZ() + 0.5) <= REACH_SQR;
        }

        // Forwarding to the enclosing block entity marks it as changed. Without this, edits made
        // through the screen would not mark the block entity for saving.
        @Override
        public void setChanged() {
            super.setChanged();
            InventoryHabitatBlockEntity.this.setChanged();
        }
    };

    protected InventoryHabitatBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** Title lang key of the stock screen. */
    protected abstract String titleKey();

    /** Opens the stock inventory for a player interaction. */
    public void openStock(Player player) {
        MenuOpener.open(player, new SimpleMenuProvider(
                (id, inventory, opener) -> new HopperMenu(id, inventory, stock),
                Component.translatable(titleKey())));
    }

    /** Total item count across slots matching the predicate. */
    protected int count(Predicate<ItemStack> filter) {
        // Sums whole stacks. For example, matching stacks of 3 and 5 in two slots give 8. Empty
        // and non-matching slots add nothing, so an empty store gives 0.
        int total = 0;
        for (int i = 0; i < SLOTS; i++) {
            ItemStack stack = stock.getItem(i);
            if (!stack.isEmpty() && filter.test(stack))
                total += stack.getCount();
        }
        return total;
    }

    /** Removes and returns a single matching item, or empty if none. */
    protected ItemStack consumeOne(Predicate<ItemStack> filter) {
        for (int i = 0; i < SLOTS; i++) {
            ItemStack stack = stock.getItem(i);
            if (!stack.isEmpty() && filter.test(stack)) {
                // The single item is copied before removeItem shrinks the slot. The returned stack
                // therefore keeps its item and components even when the removal empties the slot.
                ItemStack taken = stack.copyWithCount(1);
                stock.removeItem(i, 1);
                return taken;
            }
        }
        return ItemStack.EMPTY;
    }

    /** The first matching stack without removing it. */
    protected ItemStack peek(Predicate<ItemStack> filter) {
        // No copy is made here; the result is whatever stack the container holds for the first
        // matching slot.
        for (int i = 0; i < SLOTS; i++) {
            ItemStack stack = stock.getItem(i);
            if (!stack.isEmpty() && filter.test(stack))
                return stack;
        }
        return ItemStack.EMPTY;
    }

    @Override
    protected void onBlockRemoved(ServerLevel level, BlockPos pos) {
        // Spills every stored stack at the block's position when the block is removed, so the
        // items outlive the block entity.
        Containers.dropContents(level, pos, stock);
    }

    @Override
    public void emptyForGallery() {
        stock.clearContent();
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);

        List<StockSlot> slots = new ArrayList<>();
        for (int i = 0; i < SLOTS; i++) {
            ItemStack stack = stock.getItem(i);
            if (!stack.isEmpty()) {
                // A copy goes into the list, so the list handed to the codec is detached from the
                // container.
                slots.add(new StockSlot(i, stack.copy()));
            }
        }
        output.store(STOCK_KEY, StockSlot.CODEC.listOf(), slots);
        saveExtra(output);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);

        // Clearing first matters because only non-empty slots were saved. Without it, a slot that
        // was empty at save time could keep an older stack. A missing key reads as an empty list,
        // which leaves all five slots empty.
        stock.clearContent();
        for (StockSlot slot : input.read(STOCK_KEY, StockSlot.CODEC.listOf()).orElse(List.of())) {
            stock.setItem(slot.slot(), slot.item());
        }
        loadExtra(input);
    }

    /** Subclass hooks for additional persisted state. */
    protected void saveExtra(ValueOutput output) { }

    /**
     * Runs after the stock has been restored, just as saveExtra runs at the end of saveAdditional.
     * The default does nothing.
     */
    protected void loadExtra(ValueInput input) { }
}
