/* Stand-in for net.minecraft.world.item.component.CustomModelData: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.item.component;

import java.util.List;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/** Values an item model reads to pick its look. */
public record CustomModelData(List<Float> floats, List<Boolean> flags, List<String> strings, List<Integer> colors) {
    /**
     * Each list is a required field in this stub, whereas Minecraft's codec lets any list be left
     * out as empty.
     */
    public static final Codec<CustomModelData> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.DOUBLE.xmap(Double::floatValue, Float::doubleValue).listOf().fieldOf("floats").forGetter(CustomModelData::floats),
            Codec.BOOL.listOf().fieldOf("flags").forGetter(CustomModelData::flags),
            Codec.STRING.listOf().fieldOf("strings").forGetter(CustomModelData::strings),
            Codec.INT.listOf().fieldOf("colors").forGetter(CustomModelData::colors)
    ).apply(i, CustomModelData::new));
}
