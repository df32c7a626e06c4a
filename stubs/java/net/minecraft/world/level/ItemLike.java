/* Stand-in for net.minecraft.world.level.ItemLike: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
