/* Stand-in for net.minecraft.world.item.equipment.EquipmentAssets: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.item.equipment;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public interface EquipmentAssets {
    /** The key space of equipment asset ids. */
    ResourceKey<Registry<EquipmentAsset>> ROOT_ID = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("equipment_asset"));
}
