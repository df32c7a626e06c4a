/* Stand-in for net.minecraft.world.entity.item.ItemEntity: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.item;

public class ItemEntity extends net.minecraft.world.entity.Entity { }
