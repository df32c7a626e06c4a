/*
 * Keeps two static tables of play-packet descriptors, one per direction, each entry pairing a
 * payload type and class with its codec and handler. init() fills them through the clientbound and
 * serverbound registrars, and callers read them through clientbound() and serverbound(). Both
 * tables stay empty until init() runs, so it must be called before they are read. The remaining
 * helpers pass client-side work on to the platform network service and the bestiary client hooks.
 */
package za.co.weldedor.nerocreatures.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

import za.co.weldedor.nerocreatures.bestiary.BestiaryClientHooks;
import za.co.weldedor.nerocreatures.bestiary.BestiaryProgress;
import za.co.weldedor.nerocreatures.platform.Services;

/**
 * Declarative table of the mod's play packets. The declared entries are
 * exposed through {@link #clientbound()} and {@link #serverbound()}.
 */
public final class CreatureNetwork {

    /** A clientbound play packet (server to client). */
    public record Clientbound<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            Class<T> payloadClass, StreamCodec<? super FriendlyByteBuf, T> codec, Consumer<T> handler) {
    }

    /** A serverbound play packet (client to server). */
    public record Serverbound<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            Class<T> payloadClass, StreamCodec<? super FriendlyByteBuf, T> codec, BiConsumer<T, ServerPlayer> handler) {
    }

    /**
     * Entries keep the order of the registrar calls, and a type that is declared twice is stored
     * twice.
     */
    private static final List<Clientbound<?>> CLIENTBOUND = new ArrayList<>();
    private static final List<Serverbound<?>> SERVERBOUND = new ArrayList<>();
    /**
     * Set on the first init() call and never cleared, so declaration happens at most once.
     */
    private static boolean declared;

    private CreatureNetwork() {
    }

    /**
     * Appends to the table without looking for an existing entry of the same type.
     */
    public static <T extends CustomPacketPayload> void clientbound(CustomPacketPayload.Type<T> type,
            Class<T> payloadClass, StreamCodec<? super FriendlyByteBuf, T> codec, Consumer<T> handler) {
        CLIENTBOUND.add(new Clientbound<>(type, payloadClass, codec, handler));
    }

    public static <T extends CustomPacketPayload> void serverbound(CustomPacketPayload.Type<T> type,
            Class<T> payloadClass, StreamCodec<? super FriendlyByteBuf, T> codec, BiConsumer<T, ServerPlayer> handler) {
        SERVERBOUND.add(new Serverbound<>(type, payloadClass, codec, handler));
    }

    public static List<Clientbound<?>> clientbound() {
        // Returns a read-only view of the live list, so entries added later by init() show through
        // it.
        return Collections.unmodifiableList(CLIENTBOUND);
    }

    public static List<Serverbound<?>> serverbound() {
        return Collections.unmodifiableList(SERVERBOUND);
    }

    /** Declares every packet; repeated calls are ignored. */
    public static void init() {
        if (declared) {
            return;
        }
        // Set before the registrar calls, so a repeat call returns early even while declaration is
        // under way.
        declared = true;

        // Serverbound: creature actions and bestiary requests.
        serverbound(CreatureActionPayload.TYPE, CreatureActionPayload.class, CreatureActionPayload.STREAM_CODEC,
                CreatureActions::handle);
        serverbound(BestiaryRequestPayload.TYPE, BestiaryRequestPayload.class, BestiaryRequestPayload.STREAM_CODEC,
                BestiaryProgress::handleRequest);

        // Clientbound: the bestiary snapshot and event feed.
        clientbound(BestiaryCountsPayload.TYPE, BestiaryCountsPayload.class, BestiaryCountsPayload.STREAM_CODEC,
                payload -> BestiaryClientHooks.counts.accept(payload));
        // The lambdas read the hook field each time a packet is handled, so a hook assigned after
        // init() is still the one used.
        clientbound(BestiaryEventPayload.TYPE, BestiaryEventPayload.class, BestiaryEventPayload.STREAM_CODEC,
                payload -> BestiaryClientHooks.event.accept(payload));
    }

    /** Sends a serverbound packet from the client. */
    public static void sendToServer(CustomPacketPayload payload) {
        // Hands the payload to the platform service without checking that it was declared
        // serverbound.
        Services.NETWORK.sendToServer(payload);
    }

    /** Clears client-side cached bestiary state. */
    public static void clearClientCaches() {
        // Runs whichever clear hook is assigned at the time of the call.
        BestiaryClientHooks.clear.run();
    }
}
