/* Stand-in for net.minecraft.world.inventory.HopperMenu: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

/** The five-slot hopper screen. */
public class HopperMenu extends AbstractContainerMenu {
    /**
     * No slots are made from the inventory or container, unlike the game's hopper menu.
     */
    public HopperMenu(int containerId, Inventory inventory, Container container) {
        super(MenuType.HOPPER, containerId, container);
    }
}
