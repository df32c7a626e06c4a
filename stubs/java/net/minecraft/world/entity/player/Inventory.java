/* Stand-in for net.minecraft.world.entity.player.Inventory: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.player;

import java.util.Objects;
import java.util.function.Predicate;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

/** A player's 36 slots; the selected hotbar slot is the main hand. */
public class Inventory extends SimpleContainer {
    public final Player player;
    public int selected;

    public Inventory(Player player) {
        super(36);
        this.player = player;
    }

    public ItemStack getSelectedItem() {
        return getItem(selected);
    }

    /**
     * Puts {@code stack} away: first onto matching stacks, then into empty slots. What fits is taken from
     * {@code stack}; true when all of it fitted.
     */
    public boolean add(ItemStack stack) {
        // Matching stacks are searched from slot 0, unlike Minecraft, which tries the selected
        // slot and the offhand first.
        for (int slot = 0; slot < getContainerSize() && !stack.isEmpty(); slot++) {
            ItemStack held = getItem(slot);
            if (!held.isEmpty() && held.getItem() == stack.getItem()
                    && Objects.equals(held.getComponentsPatch(), stack.getComponentsPatch())) {
                int moved = Math.min(stack.getCount(), held.getMaxStackSize() - held.getCount());
                if (moved > 0) {
                    held.grow(moved);
                    stack.shrink(moved);
                    setChanged();
                }
            }
        }
        for (int slot = 0; slot < getContainerSize() && !stack.isEmpty(); slot++) {
            if (getItem(slot).isEmpty()) {
                setItem(slot, stack.copy());
                stack.setCount(0);
            }
        }
        return stack.isEmpty();
    }

    public boolean contains(Predicate<ItemStack> test) {
        for (int slot = 0; slot < getContainerSize(); slot++) {
            if (!getItem(slot).isEmpty() && test.test(getItem(slot))) return true;
        }
        return false;
    }

    @Override
    public boolean stillValid(Player player) {
        return player == this.player && player.isAlive();
    }
}
