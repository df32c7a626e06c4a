/* Replacement for nerolandcore's ProgressionState (the maker's library can't be had): the progression gates of a server's players. */
package za.co.weldedor.nerolandcore.progression;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;

/** The gates each player has opened, as "ns:path" strings; kept for the server's life, online or not. */
public final class ProgressionState {
    private static final Map<MinecraftServer, ProgressionState> BY_SERVER = new WeakHashMap<>();

    private final Map<UUID, Set<String>> gates = new HashMap<>();

    private ProgressionState() {
    }

    public static ProgressionState get(MinecraftServer server) {
        return BY_SERVER.computeIfAbsent(server, s -> new ProgressionState());
    }

    /** The gates {@code player} has opened, in the order they were opened. */
    public Collection<String> playerGates(UUID player) {
        return Collections.unmodifiableSet(gates.getOrDefault(player, Set.of()));
    }

    /** Opens {@code gate}; true only when it was not open before. */
    boolean open(UUID player, String gate) {
        return gates.computeIfAbsent(player, p -> new LinkedHashSet<>()).add(gate);
    }
}
