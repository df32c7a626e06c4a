/* Stand-in for net.minecraft.network.FriendlyByteBuf: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.WrappedByteBuf;

/** A netty buffer as packets see it. */
public class FriendlyByteBuf extends WrappedByteBuf {
    public FriendlyByteBuf(ByteBuf source) {
        super(source);
    }
}
