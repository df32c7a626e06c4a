/*
 * Encodes and decodes the two field kinds the bestiary payloads are built from, working directly
 * on a Netty ByteBuf. Encoding refuses a null or oversized species with EncoderException. Decoding
 * refuses truncated input, over-long VarInts, out-of-range lengths and malformed UTF-8 with
 * DecoderException, so a bad packet fails instead of yielding a partial value.
 */
package za.co.weldedor.nerocreatures.network;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;

/**
 * Wire primitives shared by the bestiary payloads: VarInts (7 bits a byte, low group first, at
 * most 5 bytes) and the species id, a VarInt byte length then UTF-8, at most
 * {@link BestiaryEventPayload#MAX_SPECIES_BYTES} bytes. The empty species is allowed.
 */
public final class BestiaryWire {

    private static final int MAX_VARINT_BYTES = 5;

    private BestiaryWire() {}

    /**
     * Example: 300 is 0b1_0010_1100, so it is written as 0xAC (the low seven bits 0x2C plus the
     * continuation bit 0x80) and then 0x02. Any value from 0 to 127 takes a single byte.
     */
    public static void writeVarInt(ByteBuf buf, int value) {
        // The unsigned shift makes a negative value take all five bytes instead of looping forever.
        while ((value & ~0x7F) != 0) {
            buf.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
    }

    /**
     * Reverses writeVarInt by placing each byte's low seven bits at bit 7·i. A fifth byte is
     * shifted by 28, so its high bits land on the sign bit and the result can be negative; callers
     * must range-check it.
     */
    public static int readVarInt(ByteBuf buf) {
        int value = 0;
        for (int i = 0; i < MAX_VARINT_BYTES; i++) {
            if (!buf.isReadable()) {
                throw new DecoderException("VarInt cut short");
            }
            byte b = buf.readByte();
            value |= (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new DecoderException("VarInt longer than " + MAX_VARINT_BYTES + " bytes");
    }

    public static void writeSpecies(ByteBuf buf, String species) {
        if (species == null) {
            throw new EncoderException("Null species");
        }
        byte[] bytes = species.getBytes(StandardCharsets.UTF_8);
        // Checked before anything is written, so a refused id leaves the buffer untouched.
        if (bytes.length > BestiaryEventPayload.MAX_SPECIES_BYTES) {
            throw new EncoderException("Species id longer than " + BestiaryEventPayload.MAX_SPECIES_BYTES + " bytes");
        }
        // The prefix counts UTF-8 bytes, not chars, so a two-byte character such as é adds 2 to
        // the length.
        writeVarInt(buf, bytes.length);
        buf.writeBytes(bytes);
    }

    public static String readSpecies(ByteBuf buf) {
        int length = readVarInt(buf);
        // The length < 0 test catches a five-byte VarInt that decoded as a negative number.
        if (length < 0 || length > BestiaryEventPayload.MAX_SPECIES_BYTES) {
            throw new DecoderException("Bad species length " + length);
        }
        if (buf.readableBytes() < length) {
            throw new DecoderException("Species cut short");
        }
        byte[] bytes = new byte[length];
        buf.readBytes(bytes);
        try {
            // The strict decoder refuses malformed UTF-8 rather than substituting characters.
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException e) {
            throw new DecoderException("Species is not UTF-8", e);
        }
    }
}
