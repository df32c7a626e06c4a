/* Replacement for nerolandcore's ClientGates (the maker's library can't be had): the client's mirror of its player's gates. */
package za.co.weldedor.nerolandcore.progression;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

/** The gates the server reported open, by player; {@link #isOpen} answers for the client's own player. */
public final class ClientGates {
    private static final Map<UUID, Set<Identifier>> OPEN = new HashMap<>();

    private ClientGates() {
    }

    public static boolean isOpen(Identifier gate) {
        Minecraft minecraft = Minecraft.getInstance();
        return minecraft.player != null && OPEN.getOrDefault(minecraft.player.getUUID(), Set.of()).contains(gate);
    }

    /** The server opened {@code gate} for {@code player}. */
    static void opened(UUID player, Identifier gate) {
        OPEN.computeIfAbsent(player, p -> new HashSet<>()).add(gate);
    }
}
