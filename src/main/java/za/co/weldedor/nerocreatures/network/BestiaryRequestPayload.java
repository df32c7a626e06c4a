/*
 * Holds only a schema number and is sent from client to server to ask for a new bestiary snapshot.
 * Its whole wire form is that single varint.
 */
package za.co.weldedor.nerocreatures.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Client asks the server for a fresh {@link BestiaryCountsPayload} snapshot. */
public record BestiaryRequestPayload(int schema) implements CustomPacketPayload {
    public static final int SCHEMA = 1;

    public static final Type<BestiaryRequestPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("nerocreatures", "bestiary_request"));
    /**
     * A one-field composite: encoding writes schema() as a varint, and decoding reads one varint
     * and passes it to the record constructor.
     */
    public static final StreamCodec<ByteBuf, BestiaryRequestPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT,
            BestiaryRequestPayload::schema,
            BestiaryRequestPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
