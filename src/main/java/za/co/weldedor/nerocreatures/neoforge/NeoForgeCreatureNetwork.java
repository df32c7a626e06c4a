/*
 * Registers every payload that CreatureNetwork lists with NeoForge's payload registrar, and sends
 * payloads through PacketDistributor, so shared code has one NetworkPlatform to call. Registration
 * is deferred: register only adds a listener, and the payload types are bound when NeoForge fires
 * RegisterPayloadHandlersEvent on the mod bus. Clientbound handlers receive just the payload.
 * Serverbound handlers receive the payload and the sending ServerPlayer.
 */
package za.co.weldedor.nerocreatures.neoforge;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import za.co.weldedor.nerocreatures.network.CreatureNetwork;
import za.co.weldedor.nerocreatures.platform.NetworkPlatform;

/** NeoForge implementation of the creatures' networking — see {@link CreatureNetwork}. */
public final class NeoForgeCreatureNetwork implements NetworkPlatform {

    /** Both sides must register the payloads under the same version. */
    private static final String PROTOCOL_VERSION = "1";

    /** Registers the payloads when NeoForge fires its payload registration on the mod bus. */
    public static void register(IEventBus modBus) {
        // This only attaches the listener, and nothing is registered until the event fires. It
        // therefore has to be called while the mod bus still takes listeners, as the entrypoint's
        // constructor does.
        modBus.addListener(NeoForgeCreatureNetwork::onRegisterPayloads);
    }

    private static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar(PROTOCOL_VERSION);
        for (CreatureNetwork.Clientbound<?> packet : CreatureNetwork.clientbound()) {
            registerClientbound(registrar, packet);
        }
        for (CreatureNetwork.Serverbound<?> packet : CreatureNetwork.serverbound()) {
            registerServerbound(registrar, packet);
        }
    }

    /**
     * The method is generic so that type, codec and handler are all tied to one payload type T.
     * Through the wildcard element of the loop, the compiler could not match them to each other.
     */
    private static <T extends CustomPacketPayload> void registerClientbound(PayloadRegistrar registrar,
            CreatureNetwork.Clientbound<T> packet) {
        // The NeoForge context is not passed on, so a clientbound handler sees only the decoded
        // payload.
        registrar.playToClient(packet.type(), packet.codec(), (payload, context) -> packet.handler().accept(payload));
    }

    private static <T extends CustomPacketPayload> void registerServerbound(PayloadRegistrar registrar,
            CreatureNetwork.Serverbound<T> packet) {
        registrar.playToServer(packet.type(), packet.codec(), (payload, context) -> {
            // Only a server player can send a serverbound payload; anything else is dropped.
            if (context.player() instanceof ServerPlayer player) {
                packet.handler().accept(payload, player);
            }
        });
    }

    @Override
    public void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        PacketDistributor.sendToPlayer(player, payload);
    }

    @Override
    public void sendToServer(CustomPacketPayload payload) {
        PacketDistributor.sendToServer(payload);
    }
}
