/* Stand-in for net.minecraft.world.entity.EquipmentSlot: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity;

/** Where a living entity holds or wears an item. */
public enum EquipmentSlot { MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD }
