/* Stand-in for net.minecraft.nbt.ListTag: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** An ordered list of tags. */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    @Override
    public Tag get(int i) {
        return list.get(i);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public Tag set(int i, Tag tag) {
        return list.set(i, tag);
    }

    @Override
    public void add(int i, Tag tag) {
        list.add(i, tag);
    }

    @Override
    public Tag remove(int i) {
        return list.remove(i);
    }

    /** The string at {@code i}, or {@code fallback} when there is none or it is no string. */
    public String getStringOr(int i, String fallback) {
        return i >= 0 && i < list.size() && list.get(i) instanceof StringTag s ? s.value() : fallback;
    }

    @Override
    public ListTag copy() {
        ListTag out = new ListTag();
        for (Tag tag : list) out.add(tag.copy());
        return out;
    }
}
