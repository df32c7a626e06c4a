package za.co.weldedor.nerocreatures.block;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

final class CreatureStackData {
    private CreatureStackData() {
    }

    @Nullable
    static CompoundTag copy(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag == null ? null : tag.m_6426_();
    }

    static void write(ItemStack stack, CompoundTag data) {
        // An empty tag is stored as null, so a stack without data carries no tag at all.
        stack.m_41751_(data.m_128456_() ? null : data);
    }
}
