/* Replacement for nerolandcore's MapViewer (the maker's library can't be had): the player looking at a map. */
package za.co.weldedor.nerolandcore.map;

import java.util.Optional;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;

/** The viewer's id, the server it plays on (null when there is none) and where it stands, when known. */
public record MapViewer(UUID id, @Nullable MinecraftServer server, Optional<BlockPos> position) {
}
