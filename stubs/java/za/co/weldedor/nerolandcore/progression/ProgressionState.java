/* Replacement for nerolandcore's ProgressionState (the maker's library can't be had): the progression gates of a server's players. */
package za.co.weldedor.nerolandcore.progression;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.mojang.serialization.Codec;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/** The gates each player has opened, as "ns:path" strings; saved with the world, online or not. */
public final class ProgressionState extends SavedData {
    private static final Codec<ProgressionState> CODEC =
            Codec.unboundedMap(Codec.STRING, Codec.STRING.listOf()).xmap(ProgressionState::new, ProgressionState::byPlayer);
    private static final SavedDataType<ProgressionState> TYPE =
            new SavedDataType<>("nerolandcore_progression", ProgressionState::new, CODEC);

    private final Map<UUID, Set<String>> gates = new HashMap<>();

    private ProgressionState() {
    }

    private ProgressionState(Map<String, List<String>> saved) {
        saved.forEach((player, opened) -> gates.put(UUID.fromString(player), new LinkedHashSet<>(opened)));
    }

    public static ProgressionState get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(TYPE);
    }

    /** The gates {@code player} has opened, in the order they were opened. */
    public Collection<String> playerGates(UUID player) {
        return Collections.unmodifiableSet(gates.getOrDefault(player, Set.of()));
    }

    /** Opens {@code gate}; true only when it was not open before. */
    boolean open(UUID player, String gate) {
        boolean opened = gates.computeIfAbsent(player, p -> new LinkedHashSet<>()).add(gate);
        if (opened) setDirty();
        return opened;
    }

    private Map<String, List<String>> byPlayer() {
        Map<String, List<String>> out = new LinkedHashMap<>();
        gates.forEach((player, opened) -> out.put(player.toString(), List.copyOf(opened)));
        return out;
    }
}
