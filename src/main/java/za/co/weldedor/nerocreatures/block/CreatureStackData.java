/*
 * Moves an item stack's custom data in and out as a compound tag, copying it on read.
 */
package za.co.weldedor.nerocreatures.block;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

import org.jetbrains.annotations.Nullable;

final class CreatureStackData {
    private CreatureStackData() {
    }

    @Nullable
    static CompoundTag copy(ItemStack stack) {
        CustomData tag = stack.get(DataComponents.CUSTOM_DATA);
        return tag == null ? null : tag.copyTag();
    }

    static void write(ItemStack stack, CompoundTag data) {
        // An empty tag removes the component, so a later copy returns null instead of an empty
        // tag.
        stack.set(DataComponents.CUSTOM_DATA, data.isEmpty() ? null : CustomData.of(data));
    }
}
