/* Stand-in for net.minecraft.world.entity.ai.attributes.Attribute: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.ai.attributes;

/** A kind of entity stat with a default value. */
public class Attribute {
    private final double defaultValue;

    protected Attribute(String descriptionId, double defaultValue) {
        // descriptionId is dropped in this stub; the game keeps it as the attribute's description
        // id.
        this.defaultValue = defaultValue;
    }

    /** Marks the attribute as sent to clients; client and server share one value here, so nothing is kept. */
    public Attribute setSyncable(boolean syncable) {
        return this;
    }

    public double getDefaultValue() {
        return defaultValue;
    }

    /** The value kept within this attribute's bounds; unbounded here. */
    public double sanitizeValue(double value) {
        return value;
    }
}
