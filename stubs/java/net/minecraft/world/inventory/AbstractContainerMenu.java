/* Stand-in for net.minecraft.world.inventory.AbstractContainerMenu: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;

/** An open menu: a plain holder of the container it shows. */
public abstract class AbstractContainerMenu {
    public final int containerId;
    private final MenuType<?> menuType;
    private final Container container;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId, Container container) {
        this.menuType = menuType;
        this.containerId = containerId;
        this.container = container;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    public Container getContainer() {
        return container;
    }

    /** The menu stays open while its container is still valid for the player. */
    public boolean stillValid(Player player) {
        return container.stillValid(player);
    }
}
