package za.co.weldedor.nerocreatures.entity.alpha;

import java.util.List;

/**
 * Global alpha settings from {@code alpha/settings.json}. Only
 * {@code nerocreatures:alpha/settings.json} is read for these; modifiers and drops
 * load from every namespace. {@link #DEFAULTS} apply until the file exists.
 *
 * <p>{@code base} holds the base attribute bonuses. File format:
 * <pre>{@code
 * {
 *   "chance": 0.02,
 *   "max_per_dimension": 4,
 *   "scale_bonus": 0.3,
 *   "base_attributes": [{ "attribute": "minecraft:max_health", "amount": 0.5, "operation": "add_multiplied_base" }]
 * }
 * }</pre>
 */
public record AlphaSettings(double chance, int maxPerDimension, double scaleBonus,
                            List<AlphaModifier.AttributeBonus> base) {

    /** Used when {@code alpha/settings.json} is absent. */
    public static final AlphaSettings DEFAULTS = new AlphaSettings(
            0.02, 4, 0.3,
            List.of(new AlphaModifier.AttributeBonus(
                    "minecraft:max_health", 0.5, "add_multiplied_base")));

    /** Hard ceiling for {@code max_per_dimension}: a stray file value cannot mean "unlimited". */
    public static final int ABSOLUTE_MAX_PER_DIMENSION = 32;
}
