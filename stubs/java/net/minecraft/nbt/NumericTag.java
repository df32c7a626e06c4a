/* Stand-in for net.minecraft.nbt.NumericTag: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.nbt;

/** A number tag; it keeps the boxed type it was stored with (booleans are stored as a byte 0 or 1). */
public record NumericTag(Number value) implements Tag {
    @Override
    public Tag copy() {
        return this;
    }
}
