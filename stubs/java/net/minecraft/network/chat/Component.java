/* Stand-in for net.minecraft.network.chat.Component: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.network.chat;

public interface Component { }
