/* Stand-in for net.minecraft.client.multiplayer.MultiPlayerGameMode: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The client's side of the player's actions: each runs on the client's player, then is sent to the server's. */
public class MultiPlayerGameMode {
    private final ClientPacketListener connection;

    public MultiPlayerGameMode(ClientPacketListener connection) {
        this.connection = connection;
    }

    /** Uses the item in {@code hand} in the air: the item's {@code use} on the client (unless cooling down), then on the server. */
    public InteractionResult useItem(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        InteractionResult result = stack.isEmpty() || player.getCooldowns().isOnCooldown(stack)
                ? InteractionResult.PASS : stack.getItem().use(player.level(), player, hand);
        ServerPlayer server = connection.getConnection().getPlayer();
        server.gameMode.useItem(server, server.level(), server.getItemInHand(hand), hand);
        return result;
    }

    /** Lets go of the item the player is using, on the client and on the server. */
    public void releaseUsingItem(Player player) {
        player.releaseUsingItem();
        ServerPlayer server = connection.getConnection().getPlayer();
        server.gameMode.releaseUsingItem(server);
    }
}
