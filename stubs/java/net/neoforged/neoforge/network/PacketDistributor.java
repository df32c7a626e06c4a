/* Stand-in for net.neoforged.neoforge.network.PacketDistributor: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Sends payloads between the server and the host's in-process client. */
public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        // Handled at once and recorded as received, unlike NeoForge, which sends the payload over
        // the network to be handled later on the client.
        player.connection.getConnection().received.add(
                PayloadRegistrar.receive(payload, true, Minecraft.getInstance().player));
    }

    /** Sends to the server, as the player this client plays. */
    public static void sendToServer(CustomPacketPayload payload) {
        Connection connection = Minecraft.getInstance().getConnection().getConnection();
        if (connection == null) {
            throw new IllegalStateException("Cannot send a payload while not in a world");
        }
        PayloadRegistrar.receive(payload, false, connection.getPlayer());
    }
}
