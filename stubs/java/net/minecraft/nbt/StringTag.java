/* Stand-in for net.minecraft.nbt.StringTag: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    @Override
    public Tag copy() {
        return this;
    }
}
