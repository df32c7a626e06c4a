/* Stand-in for net.minecraft.world.item.equipment.Equippable: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.item.equipment;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EquipmentSlot;

/** The slot an item is worn in and the equipment asset that draws it. */
public record Equippable(EquipmentSlot slot, Optional<ResourceKey<EquipmentAsset>> assetId) {
    public static Builder builder(EquipmentSlot slot) {
        return new Builder(slot);
    }

    public static final class Builder {
        private final EquipmentSlot slot;
        private Optional<ResourceKey<EquipmentAsset>> assetId = Optional.empty();

        private Builder(EquipmentSlot slot) {
            this.slot = slot;
        }

        public Builder setAsset(ResourceKey<EquipmentAsset> assetId) {
            this.assetId = Optional.of(assetId);
            return this;
        }

        /**
         * Builds with only slot and asset; Minecraft's component also carries the equip sound,
         * camera overlay and more.
         */
        public Equippable build() {
            return new Equippable(slot, assetId);
        }
    }
}
