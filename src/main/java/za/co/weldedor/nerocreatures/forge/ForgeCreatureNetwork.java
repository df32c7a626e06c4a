/*
 * Sets up one optional Forge channel and registers every clientbound packet listed by
 * CreatureNetwork, then every serverbound one, with ids counted upward from zero. Each
 * registration uses the packet's codec to encode and decode and runs its handler on the main
 * thread. Serverbound handlers also receive the player who sent the packet. Both send methods use
 * the same static channel and silently drop the payload when the channel is unset or the other
 * side lacks it. Because of this, register() has to run before any send, or nothing is sent.
 */
package za.co.weldedor.nerocreatures.forge;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.SimpleChannel;

import za.co.weldedor.nerocreatures.network.CreatureNetwork;
import za.co.weldedor.nerocreatures.platform.NetworkPlatform;

/** Forge implementation of the creatures' networking — see {@link CreatureNetwork}. */
public final class ForgeCreatureNetwork implements NetworkPlatform {

    private static final int PROTOCOL_VERSION = 1;

    private static SimpleChannel channel;

    public static void register() {
        channel = ChannelBuilder.named(Identifier.fromNamespaceAndPath("nerocreatures", "main"))
                .networkProtocolVersion(PROTOCOL_VERSION)
                .optional()
                .simpleChannel();

        // The id counter is shared by both loops. With two clientbound packets and one serverbound
        // packet, the ids are 0 and 1, then 2, so reordering either list changes the ids.
        int id = 0;
        for (CreatureNetwork.Clientbound<?> packet : CreatureNetwork.clientbound()) {
            registerClientbound(packet, id++);
        }
        for (CreatureNetwork.Serverbound<?> packet : CreatureNetwork.serverbound()) {
            registerServerbound(packet, id++);
        }
    }

    private static <T extends CustomPacketPayload> void registerClientbound(CreatureNetwork.Clientbound<T> packet, int id) {
        channel.messageBuilder(packet.payloadClass(), id, NetworkDirection.PLAY_TO_CLIENT)
                .encoder((payload, buffer) -> packet.codec().encode(buffer, payload))
                .decoder(packet.codec()::decode)
                .consumerMainThread((payload, context) -> packet.handler().accept(payload))
                .add();
    }

    private static <T extends CustomPacketPayload> void registerServerbound(CreatureNetwork.Serverbound<T> packet, int id) {
        channel.messageBuilder(packet.payloadClass(), id, NetworkDirection.PLAY_TO_SERVER)
                .encoder((payload, buffer) -> packet.codec().encode(buffer, payload))
                .decoder(packet.codec()::decode)
                .consumerMainThread((payload, context) -> {
                    ServerPlayer player = context.getSender();
                    // Serverbound handlers expect a player, so packets without a sender are
                    // ignored.
                    if (player != null) {
                        packet.handler().accept(payload, player);
                    }
                })
                .add();
    }

    @Override
    public void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Connection connection = player.connection.getConnection();
        // The channel is optional, so a connected client may not have it.
        if (channel == null || !channel.isRemotePresent(connection)) {
            // The client doesn't have this channel; skip the send.
            return;
        }
        channel.send(payload, connection);
    }

    @Override
    public void sendToServer(CustomPacketPayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        ClientPacketListener connection = minecraft.getConnection();
        // getConnection() is null when the client is not connected to a server.
        if (channel == null || connection == null || !channel.isRemotePresent(connection.getConnection())) {
            return;
        }
        channel.send(payload, connection.getConnection());
    }
}
