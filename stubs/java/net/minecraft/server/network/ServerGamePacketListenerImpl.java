/* Stand-in for net.minecraft.server.network.ServerGamePacketListenerImpl: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.server.network;

import net.minecraft.network.Connection;

/** The server's side of a player's connection. */
public class ServerGamePacketListenerImpl {
    private final Connection connection;

    public ServerGamePacketListenerImpl(Connection connection) {
        this.connection = connection;
    }

    public Connection getConnection() {
        return connection;
    }
}
