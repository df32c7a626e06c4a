/* Stand-in for net.minecraft.world.entity.ai.attributes.Attribute: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.ai.attributes;

/** A kind of entity stat with a default value. */
public class Attribute {
    private final String descriptionId;
    private final double defaultValue;
    private boolean syncable;

    protected Attribute(String descriptionId, double defaultValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
    }

    public String getDescriptionId() {
        return descriptionId;
    }

    /** Marks the attribute as sent to clients; the stand-in keeps the flag. */
    public Attribute setSyncable(boolean syncable) {
        this.syncable = syncable;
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
