/* Stand-in for net.minecraft.world.MenuProvider: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

/** Makes the menu a player opens, with its title. */
public interface MenuProvider extends MenuConstructor {
    Component getDisplayName();
}
