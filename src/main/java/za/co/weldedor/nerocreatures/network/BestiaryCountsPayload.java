/*
 * Sends a whole bestiary snapshot in one packet: a schema number, then at most MAX_ENTRIES rows.
 * write and read must handle the fields in exactly the same order, because the wire carries no
 * field tags. Both directions enforce the row cap. An oversized list fails on encode with
 * EncoderException, and an oversized count fails on decode before any row is read.
 */
package za.co.weldedor.nerocreatures.network;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Full bestiary snapshot: tier, study progress, and per-creature stats. */
public record BestiaryCountsPayload(int schema, List<Entry> entries) implements CustomPacketPayload {
    public static final int SCHEMA = 1;
    /** Row cap, enforced on both encode and decode. */
    public static final int MAX_ENTRIES = 64;

    /** Bits in {@link Entry#tracked}, ORed together. */
    public static final int TRACK_KILLS = 1;
    public static final int TRACK_OWNED = 1 << 1;
    public static final int TRACK_BRED = 1 << 2;
    /**
     * Example: a row that tracks kills and breeding has tracked = TRACK_KILLS | TRACK_BRED = 1 | 4
     * = 5. With all four bits set the value is 15, which fits in the single byte tracked is sent
     * in.
     */
    public static final int TRACK_HARVESTED = 1 << 3;

    /** One bestiary row. */
    public record Entry(String species, int tier, int studyKind, int studyProgress, int studyGoal,
                        int tracked, int kills, int owned, int bred, int harvested) {
    }

    public static final Type<BestiaryCountsPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("nerocreatures", "bestiary_counts"));
    public static final StreamCodec<ByteBuf, BestiaryCountsPayload> STREAM_CODEC = StreamCodec.of(
            (buf, payload) -> write(buf, payload),
            buf -> read(buf));

    /**
     * List.copyOf stores an unmodifiable copy, so later changes to the caller's list do not reach
     * the payload. A null list or a null row throws NullPointerException here.
     */
    public BestiaryCountsPayload {
        entries = List.copyOf(entries);
    }

    private static void write(ByteBuf buf, BestiaryCountsPayload payload) {
        if (payload.entries().size() > MAX_ENTRIES) {
            throw new EncoderException("Too many bestiary entries");
        }
        BestiaryWire.writeVarInt(buf, payload.schema());
        BestiaryWire.writeVarInt(buf, payload.entries().size());
        for (Entry e : payload.entries()) {
            BestiaryWire.writeSpecies(buf, e.species());
            // tier, studyKind and tracked each travel as one byte. writeByte keeps the low 8 bits
            // and readByte returns them signed, so only values from -128 to 127 come back
            // unchanged.
            buf.writeByte(e.tier());
            buf.writeByte(e.studyKind());
            BestiaryWire.writeVarInt(buf, e.studyProgress());
            BestiaryWire.writeVarInt(buf, e.studyGoal());
            buf.writeByte(e.tracked());
            BestiaryWire.writeVarInt(buf, e.kills());
            BestiaryWire.writeVarInt(buf, e.owned());
            BestiaryWire.writeVarInt(buf, e.bred());
            BestiaryWire.writeVarInt(buf, e.harvested());
        }
    }

    private static BestiaryCountsPayload read(ByteBuf buf) {
        int schema = BestiaryWire.readVarInt(buf);
        int count = BestiaryWire.readVarInt(buf);
        // The count is checked before the list is allocated, so the capacity never exceeds 64. A
        // negative count is refused as well.
        if (count < 0 || count > MAX_ENTRIES) {
            throw new DecoderException("Too many bestiary entries");
        }
        List<Entry> entries = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            String species = BestiaryWire.readSpecies(buf);
            int tier = buf.readByte();
            int studyKind = buf.readByte();
            int progress = BestiaryWire.readVarInt(buf);
            int goal = BestiaryWire.readVarInt(buf);
            int tracked = buf.readByte();
            int kills = BestiaryWire.readVarInt(buf);
            int owned = BestiaryWire.readVarInt(buf);
            int bred = BestiaryWire.readVarInt(buf);
            int harvested = BestiaryWire.readVarInt(buf);
            entries.add(new Entry(species, tier, studyKind, progress, goal, tracked,
                    kills, owned, bred, harvested));
        }
        // The schema is kept exactly as it was read. Building the payload through the canonical
        // constructor copies the list into an unmodifiable one.
        return new BestiaryCountsPayload(schema, entries);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
