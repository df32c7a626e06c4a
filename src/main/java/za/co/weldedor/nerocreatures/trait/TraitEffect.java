/*
 * Describes one trait effect as a single record that has fields for every effect type. Each type
 * uses only its own fields and leaves the rest neutral: 1.0 for multipliers, 0 for amount, chance
 * and slots, false for neverBuck, and add_value as the operation. CODEC decodes effects from data,
 * where only type is required and missing fields take those same neutral defaults. The factory
 * methods build each kind in code with the same defaults.
 */
package za.co.weldedor.nerocreatures.trait;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Locale;

/** A supported effect. Pools reference a fixed vocabulary instead of executing mod code. */
public record TraitEffect(Type type, String attribute, String operation, double amount, double multiplier,
                          double extraRollChance, double panicMultiplier, boolean neverBuck, int slots) {

    public enum Type {
        ATTRIBUTE,
        ABILITY_RANGE,
        PRODUCT_YIELD,
        TEMPERAMENT,
        COOLDOWN,
        CARRY_SLOTS,
        COSMETIC;

        /**
         * Decoding maps lowercase keys such as product_yield to their constant, and encoding
         * writes key() back.
         */
        public static final Codec<Type> CODEC = Codec.STRING.comapFlatMap(Type::parse, Type::key);

        public String key() {
            return name().toLowerCase(Locale.ROOT);
        }

        /**
         * Matching is exact and case-sensitive, so a key like Attribute returns an error result,
         * which makes decoding the whole effect fail.
         */
        static DataResult<Type> parse(String key) {
            for (Type type : values()) {
                if (type.key().equals(key)) {
                    return DataResult.success(type);
                }
            }
            return DataResult.error(() -> "Unknown trait effect type: " + key);
        }
    }

    /**
     * A missing attribute decodes as an empty string, which TraitEffects.resolve maps to null, so
     * applyAttributes skips that effect.
     */
    public static final Codec<TraitEffect> CODEC = RecordCodecBuilder.create(i -> i.group(
            Type.CODEC.fieldOf("type").forGetter(TraitEffect::type),
            Codec.STRING.optionalFieldOf("attribute", "").forGetter(TraitEffect::attribute),
            Codec.STRING.optionalFieldOf("operation", "add_value").forGetter(TraitEffect::operation),
            Codec.DOUBLE.optionalFieldOf("amount", 0.0).forGetter(TraitEffect::amount),
            Codec.DOUBLE.optionalFieldOf("multiplier", 1.0).forGetter(TraitEffect::multiplier),
            Codec.DOUBLE.optionalFieldOf("extra_roll_chance", 0.0).forGetter(TraitEffect::extraRollChance),
            Codec.DOUBLE.optionalFieldOf("panic_multiplier", 1.0).forGetter(TraitEffect::panicMultiplier),
            Codec.BOOL.optionalFieldOf("never_buck", false).forGetter(TraitEffect::neverBuck),
            Codec.INT.optionalFieldOf("slots", 0).forGetter(TraitEffect::slots)
    ).apply(i, TraitEffect::new));

    public static TraitEffect attribute(String attribute, String operation, double amount) {
        return new TraitEffect(Type.ATTRIBUTE, attribute, operation, amount, 1.0, 0.0, 1.0, false, 0);
    }

    /**
     * The multiplier field is read by TraitEffects for ABILITY_RANGE and COOLDOWN effects.
     */
    public static TraitEffect multiplier(Type type, double multiplier) {
        return new TraitEffect(type, "", "add_value", 0.0, multiplier, 0.0, 1.0, false, 0);
    }

    public static TraitEffect productYield(double extraRollChance) {
        return new TraitEffect(Type.PRODUCT_YIELD, "", "add_value", 0.0, 1.0, extraRollChance, 1.0, false, 0);
    }

    /**
     * A panicMultiplier of 1.0 leaves panic unchanged.
     */
    public static TraitEffect temperament(double panicMultiplier, boolean neverBuck) {
        return new TraitEffect(Type.TEMPERAMENT, "", "add_value", 0.0, 1.0, 0.0, panicMultiplier, neverBuck, 0);
    }

    /**
     * TraitEffects.carrySlots uses slots only when it is above its base of nine.
     */
    public static TraitEffect carrySlots(int slots) {
        return new TraitEffect(Type.CARRY_SLOTS, "", "add_value", 0.0, 1.0, 0.0, 1.0, false, slots);
    }

    public static TraitEffect cosmetic() {
        return new TraitEffect(Type.COSMETIC, "", "add_value", 0.0, 1.0, 0.0, 1.0, false, 0);
    }
}
