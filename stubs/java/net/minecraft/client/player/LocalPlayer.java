/* Stand-in for net.minecraft.client.player.LocalPlayer: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.player;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.multiplayer.ClientPacketListener;

public class LocalPlayer extends net.minecraft.world.entity.player.Player {
    /** Client ticks the jump key has been held. */
    private int jumpRidingTicks;

    public LocalPlayer(net.minecraft.client.multiplayer.ClientLevel level, String name) {
        super(level, name);
    }

    /**
     * Host: one client tick of the jump key. Held, it charges a rider's jump (10 a tick, up to 100); let go, the
     * charge is sent to the server, which has the player's mount take it if it jumps for its rider.
     */
    public void tickRidingJump(KeyMapping jump, ClientPacketListener connection) {
        if (jump.isDown()) {
            jumpRidingTicks++;
        } else if (jumpRidingTicks > 0) {
            if (connection.getConnection() != null) {
                // The charge here grows linearly and stops at 100, while the game's rises to a
                // peak at ten ticks and then falls off.
                connection.getConnection().getPlayer().connection.handleRidingJump(Math.min(100, 10 * jumpRidingTicks));
            }
            jumpRidingTicks = 0;
        }
    }
}
