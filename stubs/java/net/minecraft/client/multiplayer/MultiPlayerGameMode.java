/* Stand-in for net.minecraft.client.multiplayer.MultiPlayerGameMode: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.Player;

/** The client's side of the player's actions. */
public class MultiPlayerGameMode {
    /** Lets go of the item the player is using. */
    public void releaseUsingItem(Player player) {
        player.releaseUsingItem();
    }
}
