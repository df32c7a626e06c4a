/* Stand-in for net.minecraft.server.players.PlayerList: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import org.jetbrains.annotations.Nullable;

import net.minecraft.server.level.ServerPlayer;

/** The players on the server. */
public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    /** Host side: a player joins, into the level it was made in. */
    public void addPlayer(ServerPlayer player) {
        players.add(player);
        player.level().addFreshEntity(player);
    }

    /**
     * Here this is a read-only view; vanilla's getPlayers returns its live list.
     */
    public List<ServerPlayer> getPlayers() {
        return Collections.unmodifiableList(players);
    }

    public @Nullable ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer player : players) if (player.getUUID().equals(id)) return player;
        return null;
    }
}
