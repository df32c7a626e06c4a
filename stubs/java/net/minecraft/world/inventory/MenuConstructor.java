/* Stand-in for net.minecraft.world.inventory.MenuConstructor: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

@FunctionalInterface
public interface MenuConstructor {
    AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player);
}
