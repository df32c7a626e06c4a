/* Stand-in for net.minecraft.world.inventory.ChestMenu: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

/** A chest-style grid of {@code rows} rows of nine slots. */
public class ChestMenu extends AbstractContainerMenu {
    /**
     * The inventory and rows are ignored and no slots are made; the game's chest menu builds its
     * slot grid from them.
     */
    public ChestMenu(MenuType<?> type, int containerId, Inventory inventory, Container container, int rows) {
        super(type, containerId, container);
    }
}
