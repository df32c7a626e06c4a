/* Stand-in for net.minecraft.network.RegistryFriendlyByteBuf: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf { }
