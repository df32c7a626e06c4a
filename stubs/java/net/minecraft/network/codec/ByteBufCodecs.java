/* Stand-in for net.minecraft.network.codec.ByteBufCodecs: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

/** Stream codecs for plain values. */
public interface ByteBufCodecs {
    /** An int in 1 to 5 bytes, 7 bits each, low bits first; the high bit says another byte follows. */
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of((buf, value) -> {
        int v = value;
        while ((v & ~0x7F) != 0) {
            buf.writeByte(v & 0x7F | 0x80);
            v >>>= 7;
        }
        buf.writeByte(v);
    }, buf -> {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = buf.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
        throw new DecoderException("Variable-length int longer than five bytes");
    });
}
