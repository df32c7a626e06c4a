/* Stand-in for net.minecraft.world.item.Item: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.item;

public class Item implements net.minecraft.world.level.ItemLike {
    public static class Properties { }
}
