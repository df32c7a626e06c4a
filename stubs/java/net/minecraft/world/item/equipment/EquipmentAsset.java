/* Stand-in for net.minecraft.world.item.equipment.EquipmentAsset: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.item.equipment;

/** Marks the type of an equipment asset key; assets are client files the stand-in does not load. */
public interface EquipmentAsset {
}
