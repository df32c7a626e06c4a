/* Stand-in for net.minecraft.client.multiplayer.ClientPacketListener: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.multiplayer;

public class ClientPacketListener { }
