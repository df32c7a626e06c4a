/* Stand-in for net.minecraft.network.chat.ComponentContents: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.network.chat;

/** What a component holds itself, before its appended parts: a literal text or a translation. */
public interface ComponentContents {
}
