/*
 * Bridges the loader-neutral packet lists of CreatureNetwork onto Fabric's networking API.
 * registerCommon registers every clientbound and serverbound payload type with its codec, and
 * hooks each serverbound handler to the sending player. registerClient then only attaches client
 * receivers to the clientbound types that are already registered. The two send methods hand a
 * payload directly to Fabric's server-to-player or client-to-server channel.
 */
package za.co.weldedor.nerocreatures.fabric;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

import za.co.weldedor.nerocreatures.network.CreatureNetwork;
import za.co.weldedor.nerocreatures.platform.NetworkPlatform;

/** Fabric implementation of the creatures' networking — see {@link CreatureNetwork}. */
public final class FabricCreatureNetwork implements NetworkPlatform {

    /** Registers every payload type with its codec, and the server's receivers. Both sides run this. */
    public static void registerCommon() {
        // Clientbound types only get their codec here; their receivers are added only by
        // registerClient, on the client.
        for (CreatureNetwork.Clientbound<?> packet : CreatureNetwork.clientbound()) {
            registerType(packet);
        }
        for (CreatureNetwork.Serverbound<?> packet : CreatureNetwork.serverbound()) {
            registerServerbound(packet);
        }
    }

    /** Registers the client's receivers. The payload types must already be registered by registerCommon. */
    public static void registerClient() {
        for (CreatureNetwork.Clientbound<?> packet : CreatureNetwork.clientbound()) {
            registerClientbound(packet);
        }
    }

    /**
     * The type parameter captures the list's wildcard, so type() and codec() are known to share
     * one payload type, as register needs.
     */
    private static <T extends CustomPacketPayload> void registerType(CreatureNetwork.Clientbound<T> packet) {
        PayloadTypeRegistry.playS2C().register(packet.type(), packet.codec());
    }

    private static <T extends CustomPacketPayload> void registerServerbound(CreatureNetwork.Serverbound<T> packet) {
        PayloadTypeRegistry.playC2S().register(packet.type(), packet.codec());
        // Fabric's context is reduced to its ServerPlayer, so CreatureNetwork handlers receive the
        // payload and the sender only.
        ServerPlayNetworking.registerGlobalReceiver(packet.type(),
                (payload, context) -> packet.handler().accept(payload, context.player()));
    }

    private static <T extends CustomPacketPayload> void registerClientbound(CreatureNetwork.Clientbound<T> packet) {
        // Clientbound handlers take the payload alone, with no player or context.
        ClientPlayNetworking.registerGlobalReceiver(packet.type(),
                (payload, context) -> packet.handler().accept(payload));
    }

    @Override
    public void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        ServerPlayNetworking.send(player, payload);
    }

    @Override
    public void sendToServer(CustomPacketPayload payload) {
        ClientPlayNetworking.send(payload);
    }
}
