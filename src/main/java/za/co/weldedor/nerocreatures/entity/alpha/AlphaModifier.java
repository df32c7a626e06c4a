package za.co.weldedor.nerocreatures.entity.alpha;

import java.util.List;

/**
 * One alpha pattern from {@code alpha/modifiers/<path>.json}: a pick
 * {@code weight}, a flat set of attribute additions and a few potion effects.
 *
 * <p>{@code operation} is {@code add_value}, {@code add_multiplied_base} or
 * {@code add_multiplied_total}.
 */
public record AlphaModifier(String id, int weight,
                            List<AttributeBonus> attributes, List<EffectBonus> effects) {

    /** One attribute addition; {@code attribute} is an attribute id ({@code minecraft:follow_range}). */
    public record AttributeBonus(String attribute, double amount, String operation) {}

    /** One potion effect; {@code amplifier} is the 0-based level (0 = level I). */
    public record EffectBonus(String effect, int amplifier) {}
}
