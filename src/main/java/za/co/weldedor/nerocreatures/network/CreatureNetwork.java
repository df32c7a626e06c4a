package za.co.weldedor.nerocreatures.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

import za.co.weldedor.nerocreatures.bestiary.BestiaryClientHooks;
import za.co.weldedor.nerocreatures.bestiary.BestiaryProgress;
import za.co.weldedor.nerocreatures.platform.Services;
import za.co.weldedor.nerolandcore.network.legacy.LegacyPayload;
import za.co.weldedor.nerolandcore.network.legacy.LegacyStreamCodec;

/**
 * Declarative table of the mod's legacy play packets. The declared entries are
 * exposed through {@link #clientbound()} and {@link #serverbound()}.
 */
public final class CreatureNetwork {

    /** A legacy clientbound play packet (server to client). */
    public record Clientbound<T extends LegacyPayload>(LegacyPayload.Type<T> type,
            LegacyStreamCodec<? super FriendlyByteBuf, T> codec, Consumer<T> handler) {
    }

    /** A legacy serverbound play packet (client to server). */
    public record Serverbound<T extends LegacyPayload>(LegacyPayload.Type<T> type,
            LegacyStreamCodec<? super FriendlyByteBuf, T> codec, BiConsumer<T, ServerPlayer> handler) {
    }

    /**
     * Filled only by init() and never cleared. These are plain static lists with no locking, so
     * init() should finish before clientbound() or serverbound() is read.
     */
    private static final List<Clientbound<?>> CLIENTBOUND = new ArrayList<>();
    private static final List<Serverbound<?>> SERVERBOUND = new ArrayList<>();
    private static boolean declared;

    private CreatureNetwork() {
    }

    public static <T extends LegacyPayload> void clientbound(LegacyPayload.Type<T> type,
            LegacyStreamCodec<? super FriendlyByteBuf, T> codec, Consumer<T> handler) {
        CLIENTBOUND.add(new Clientbound<>(type, codec, handler));
    }

    public static <T extends LegacyPayload> void serverbound(LegacyPayload.Type<T> type,
            LegacyStreamCodec<? super FriendlyByteBuf, T> codec, BiConsumer<T, ServerPlayer> handler) {
        SERVERBOUND.add(new Serverbound<>(type, codec, handler));
    }

    /**
     * Returns a read-only view, not a copy, so packets declared later still show up in it.
     */
    public static List<Clientbound<?>> clientbound() {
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
        // The flag is set before anything is declared, so a second call returns at once and no
        // packet is added twice. The flag is not volatile.
        declared = true;

        // Serverbound: creature actions and bestiary requests.
        serverbound(CreatureActionPayload.TYPE, CreatureActionPayload.STREAM_CODEC, CreatureActions::handle);
        serverbound(BestiaryRequestPayload.TYPE, BestiaryRequestPayload.STREAM_CODEC, BestiaryProgress::handleRequest);

        // Clientbound: the bestiary snapshot and event feed.
        clientbound(BestiaryCountsPayload.TYPE, BestiaryCountsPayload.STREAM_CODEC,
                payload -> BestiaryClientHooks.counts.accept(payload));
        clientbound(BestiaryEventPayload.TYPE, BestiaryEventPayload.STREAM_CODEC,
                payload -> BestiaryClientHooks.event.accept(payload));
    }

    /** Sends a serverbound packet from the client. */
    public static void sendToServer(LegacyPayload payload) {
        Services.NETWORK.sendToServer(payload);
    }

    /** Clears client-side cached bestiary state. */
    public static void clearClientCaches() {
        BestiaryClientHooks.clear.run();
    }
}
