/*
 * Carries the result of one scan. On the wire it is a varint schema, then the Kind's ordinal as a
 * single byte, then the species through BestiaryWire. The decoder reads the same three fields in
 * the same order and refuses any kind byte outside the enum.
 */
package za.co.weldedor.nerocreatures.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Server-authored bestiary feedback: how a scan of a creature resolved. */
public record BestiaryEventPayload(int schema, Kind kind, String species) implements CustomPacketPayload {
    public static final int SCHEMA = 1;
    public static final int MAX_SPECIES_BYTES = 32;

    /** How the scan resolved. Ordinals are the wire values. */
    public enum Kind {
        SCANNED,
        STUDIED,
        NOTHING_NEW,
        REFUSED_GALLERY,
        REFUSED_NOT_LISTED,
        LOST;

        /**
         * The range check comes before indexing, so a bad byte raises IllegalArgumentException
         * rather than an array index error. For example, 3 gives REFUSED_GALLERY and 6 throws.
         * Reordering the constants, or inserting one, changes what every wire value means.
         */
        static Kind byWire(int wire) {
            Kind[] values = values();
            if (wire < 0 || wire >= values.length) {
                throw new IllegalArgumentException("Unknown bestiary event kind " + wire);
            }
            return values[wire];
        }
    }

    public static final Type<BestiaryEventPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("nerocreatures", "bestiary_event"));
    public static final StreamCodec<ByteBuf, BestiaryEventPayload> STREAM_CODEC = StreamCodec.of(
            (buf, payload) -> {
                BestiaryWire.writeVarInt(buf, payload.schema());
                buf.writeByte(payload.kind().ordinal());
                BestiaryWire.writeSpecies(buf, payload.species());
            },
            buf -> {
                int schema = BestiaryWire.readVarInt(buf);
                Kind kind = Kind.byWire(buf.readByte());
                String species = BestiaryWire.readSpecies(buf);
                return new BestiaryEventPayload(schema, kind, species);
            });

    /** Build an event for the current schema; a null species becomes empty. */
    public static BestiaryEventPayload of(Kind kind, String species) {
        // Stamps the current SCHEMA, so callers only choose the kind and the species.
        return new BestiaryEventPayload(SCHEMA, kind, species == null ? "" : species);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
