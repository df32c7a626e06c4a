package za.co.weldedor.nerocreatures.platform;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/**
 * Services for packets that differ per loader.
 */
public interface NetworkPlatform {
    /**
     * Each loader supplies its own transport for these two send directions.
     */
    void sendToPlayer(ServerPlayer player, CustomPacketPayload payload);
    void sendToServer(CustomPacketPayload payload);
}
