/* Stand-in for net.minecraft.network.RegistryFriendlyByteBuf: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    /**
     * Takes no registry access here, unlike Minecraft's constructor.
     */
    public RegistryFriendlyByteBuf(ByteBuf source) {
        super(source);
    }
}
