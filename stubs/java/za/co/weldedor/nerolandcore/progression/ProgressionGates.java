/* Replacement for nerolandcore's ProgressionGates (the maker's library can't be had): per-player progression gates. */
package za.co.weldedor.nerolandcore.progression;

import java.util.UUID;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Gates that open once per player and stay open; kept in {@link ProgressionState}, so offline players work too. */
public final class ProgressionGates {
    private ProgressionGates() {
    }

    public static boolean isOpen(MinecraftServer server, UUID player, Identifier gate) {
        return ProgressionState.get(server).playerGates(player).contains(gate.toString());
    }

    /** Opens {@code gate} for {@code player}; true only on the first opening. */
    public static boolean open(ServerPlayer player, Identifier gate) {
        return open(player.level().getServer(), player.getUUID(), gate);
    }

    /**
     * Opens {@code gate} for {@code player}; true only on the first opening. An online player's client
     * mirror ({@link ClientGates}) learns of it; the host runs that client in the same process.
     */
    public static boolean open(MinecraftServer server, UUID player, Identifier gate) {
        boolean opened = ProgressionState.get(server).open(player, gate.toString());
        if (opened && server.getPlayerList().getPlayer(player) != null) {
            ClientGates.opened(player, gate);
        }
        return opened;
    }
}
