/*
 * Holds one species' breeding settings and decodes them from an object where every field is
 * optional: live birth, no explicit food tag, studied threshold 1 and product interval 0.
 */
package za.co.weldedor.nerocreatures.breeding;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

/** One species' breeding behaviour. */
public record SpeciesProfile(
        BirthMode birth,
        Optional<String> foodTag,
        int studiedThreshold,
        int productIntervalTicks) {

    /**
     * Equals what the codec yields for an empty object, since its values match each field's
     * fallback.
     */
    public static final SpeciesProfile DEFAULT = new SpeciesProfile(BirthMode.LIVE, Optional.empty(), 1, 0);

    /**
     * Numbers out of range, such as a threshold of 0 or an interval above 720000, make the whole
     * parse fail instead of being clamped.
     */
    public static final Codec<SpeciesProfile> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            BirthMode.CODEC.optionalFieldOf("birth", BirthMode.LIVE).forGetter(SpeciesProfile::birth),
            Codec.STRING.optionalFieldOf("food_tag").forGetter(SpeciesProfile::foodTag),
            Codec.intRange(1, 1000).optionalFieldOf("studied_threshold", 1).forGetter(SpeciesProfile::studiedThreshold),
            Codec.intRange(0, 720_000).optionalFieldOf("product_interval_ticks", 0)
                    .forGetter(SpeciesProfile::productIntervalTicks)
    ).apply(inst, SpeciesProfile::new));

    /** Explicit tag, falling back to the per-species convention. */
    public String foodTagId(String speciesPath) {
        // With no explicit tag, the path "elephant" gives "nerocreatures:food/elephant".
        return foodTag.orElse("nerocreatures:food/" + speciesPath);
    }
}
