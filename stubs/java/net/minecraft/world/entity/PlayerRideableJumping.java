/* Stand-in for net.minecraft.world.entity.PlayerRideableJumping: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity;

/** A mount whose rider's jump key charges a jump (power 0..100) instead of jumping the rider. */
public interface PlayerRideableJumping {
    void onPlayerJump(int jumpPower);

    boolean canJump();

    void handleStartJump(int jumpPower);

    void handleStopJump();
}
