package za.co.weldedor.nerocreatures.trait;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/** One hidden trait that can occupy one locus of a creature's allele pair. */
public record TraitDefinition(String id, int weight, TraitEffect effect) {

    /**
     * All three fields are required. The codec does not range-check weight.
     */
    public static final Codec<TraitDefinition> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("id").forGetter(TraitDefinition::id),
            Codec.INT.fieldOf("weight").forGetter(TraitDefinition::weight),
            TraitEffect.CODEC.fieldOf("effect").forGetter(TraitDefinition::effect)
    ).apply(i, TraitDefinition::new));
}
