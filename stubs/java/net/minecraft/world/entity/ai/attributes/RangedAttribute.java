/* Stand-in for net.minecraft.world.entity.ai.attributes.RangedAttribute: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.ai.attributes;

/** An attribute whose value is clamped to {@code [min, max]}. */
public class RangedAttribute extends Attribute {
    private final double min;
    private final double max;

    public RangedAttribute(String descriptionId, double defaultValue, double min, double max) {
        // There is no range check here; the game's constructor throws when min exceeds max or the
        // default lies outside them.
        super(descriptionId, defaultValue);
        this.min = min;
        this.max = max;
    }

    @Override
    public double sanitizeValue(double value) {
        return Double.isNaN(value) ? min : Math.max(min, Math.min(max, value));
    }
}
