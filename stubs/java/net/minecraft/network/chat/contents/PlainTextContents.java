/* Stand-in for net.minecraft.network.chat.contents.PlainTextContents: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

/** A literal text. */
public record PlainTextContents(String text) implements ComponentContents {
}
