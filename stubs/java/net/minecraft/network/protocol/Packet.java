/* Stand-in for net.minecraft.network.protocol.Packet: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.network.protocol;

public interface Packet<T> { }
