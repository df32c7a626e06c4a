/* Stand-in for net.minecraft.network.Connection: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.network;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;

/** The in-process link between a server player and the client playing it. */
public class Connection {
    private final ServerPlayer player;
    /** The payloads the client received on this link, in order (the loaders' networking adds them). */
    public final List<CustomPacketPayload> received = new ArrayList<>();
    /** The boss bars the client shows, as the server has them (title, colour, progress), in the order they appeared. */
    public final Set<BossEvent> bossBars = new LinkedHashSet<>();

    public Connection(ServerPlayer player) {
        this.player = player;
    }

    /** The player at the server's end. */
    public ServerPlayer getPlayer() {
        return player;
    }
}
