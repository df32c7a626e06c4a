/* Stand-in for net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** The client's payload receivers, and sending to the server as the player this client plays. */
public final class ClientPlayNetworking {
    private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {
    }

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type,
            PlayPayloadHandler<T> handler) {
        // No check that the type is in PayloadTypeRegistry, which Fabric requires and throws for.
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    public static void send(CustomPacketPayload payload) {
        Connection connection = Minecraft.getInstance().getConnection().getConnection();
        if (connection == null) {
            throw new IllegalStateException("Cannot send a payload while not in a world");
        }
        // The payload goes straight to the server-side receivers in this process, not over a
        // network.
        ServerPlayNetworking.receive(connection.getPlayer(), PayloadTypeRegistry.playC2S().transmit(payload));
    }

    /** Loader side: a payload from the server reaches the receiver of its type. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void receive(T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type());
        if (handler != null) {
            handler.receive(payload, new Context() { });
        }
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /** Where a payload was received; the mod reads nothing from it. */
    public interface Context {
    }
}
