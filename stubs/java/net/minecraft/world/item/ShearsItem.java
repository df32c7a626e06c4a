/* Stand-in for net.minecraft.world.item.ShearsItem: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.item;

public class ShearsItem extends Item {
    public ShearsItem(Item.Properties properties) {
        super(properties);
    }
}
