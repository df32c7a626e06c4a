/* Stand-in for net.minecraft.world.Container: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Numbered item slots. */
public interface Container extends Clearable {
    int getContainerSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    /** Whether the player may still use it (an open menu closes when this turns false). */
    boolean stillValid(Player player);
}
