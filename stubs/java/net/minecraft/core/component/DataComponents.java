/* Stand-in for net.minecraft.core.component.DataComponents: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.serialization.Codec;

import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.item.equipment.Equippable;

public class DataComponents {
    /** The types by name, for reading saved stacks. */
    static final Map<String, DataComponentType<?>> BY_NAME = new LinkedHashMap<>();

    public static final DataComponentType<CustomData> CUSTOM_DATA = register("minecraft:custom_data", CustomData.CODEC);
    public static final DataComponentType<CustomModelData> CUSTOM_MODEL_DATA = register("minecraft:custom_model_data", CustomModelData.CODEC);
    /**
     * No codec is given here, so this data is left out when a stack is saved, unlike Minecraft,
     * which saves lodestone tracker and equippable data with the stack.
     */
    public static final DataComponentType<LodestoneTracker> LODESTONE_TRACKER = register("minecraft:lodestone_tracker", null);
    public static final DataComponentType<Equippable> EQUIPPABLE = register("minecraft:equippable", null);

    private static <T> DataComponentType<T> register(String name, Codec<T> codec) {
        DataComponentType<T> type = new DataComponentType<>(name, codec);
        BY_NAME.put(name, type);
        return type;
    }
}
