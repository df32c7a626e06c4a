/* Stand-in for net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.network.protocol.game;

public class ClientboundBlockEntityDataPacket { }
