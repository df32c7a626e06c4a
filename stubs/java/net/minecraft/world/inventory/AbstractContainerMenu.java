/* Stand-in for net.minecraft.world.inventory.AbstractContainerMenu: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;

/** An open menu: a plain holder of the container it shows. */
public abstract class AbstractContainerMenu {
    private final Container container;

    /**
     * The menuType and containerId are dropped; the game's menu keeps both.
     */
    protected AbstractContainerMenu(MenuType<?> menuType, int containerId, Container container) {
        this.container = container;
    }

    public Container getContainer() {
        return container;
    }

    /** The menu stays open while its container is still valid for the player. */
    public boolean stillValid(Player player) {
        // The container decides here; in the game this method is abstract, and each menu kind
        // checks for itself.
        return container.stillValid(player);
    }
}
