/* Stand-in for net.minecraft.server.network.ServerGamePacketListenerImpl: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.world.entity.PlayerRideableJumping;

/** The server's side of a player's connection. */
public class ServerGamePacketListenerImpl {
    private final Connection connection;

    public ServerGamePacketListenerImpl(Connection connection) {
        this.connection = connection;
    }

    public Connection getConnection() {
        return connection;
    }

    /**
     * Host: the rider's jump its client sent (power 1 to 100). The mount the player rides, if it jumps for its rider
     * and can now, takes the jump and starts it; the server moves the mount, so it takes both.
     */
    public void handleRidingJump(int power) {
        if (connection.getPlayer().getVehicle() instanceof PlayerRideableJumping mount && mount.canJump()) {
            mount.onPlayerJump(power);
            mount.handleStartJump(power);
        }
    }
}
