/* Stand-in for net.minecraft.network.chat.contents.TranslatableContents: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

/** A translation key and its arguments. */
public record TranslatableContents(String key, Object[] args) implements ComponentContents {
    public String getKey() {
        return key;
    }
}
