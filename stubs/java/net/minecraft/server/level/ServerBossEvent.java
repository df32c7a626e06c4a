/* Stand-in for net.minecraft.server.level.ServerBossEvent: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.server.level;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

/** A boss bar and the players who see it: each one's client shows it while they do. */
public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        // The overlay argument is dropped, while Minecraft's boss event keeps it for the clients
        // that show the bar.
        super(name, color);
    }

    public void addPlayer(ServerPlayer player) {
        if (players.add(player)) player.connection.getConnection().bossBars.add(this);
    }

    public void removePlayer(ServerPlayer player) {
        if (players.remove(player)) player.connection.getConnection().bossBars.remove(this);
    }

    public void removeAllPlayers() {
        List.copyOf(players).forEach(this::removePlayer);
    }

    public Collection<ServerPlayer> getPlayers() {
        return Collections.unmodifiableSet(players);
    }
}
