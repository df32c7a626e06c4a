package za.co.weldedor.nerocreatures.map;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.data.CreatureOwnershipState;
import za.co.weldedor.nerocreatures.data.OwnedCreature;
import za.co.weldedor.nerolandcore.map.MapViewer;

/**
 * Read-side lookups the NeroCreatures map layer needs, kept behind one small seam so the provider
 * logic ({@link CreatureMapLayerProvider}) can run without a live {@code MinecraftServer}. The
 * {@link #SERVER} implementation answers from the persisted {@link CreatureOwnershipState} and the
 * server's loaded entities.
 */
public interface CreatureMapSource {

    /** Every creature record the viewer owns. */
    List<OwnedCreature> owned(MapViewer viewer);

    /**
     * The creature's current block position, or null when it is not loaded, not alive or there is
     * no server.
     */
    @Nullable
    BlockPos locate(MapViewer viewer, OwnedCreature row);

    /**
     * The players on the creature's root vehicle, the root itself included; empty when the
     * creature is not loaded.
     */
    List<UUID> riders(MapViewer viewer, OwnedCreature row);

    /**
     * This implementation needs a live server; with none, every lookup answers empty or null.
     */
    CreatureMapSource SERVER = new CreatureMapSource() {
        @Override
        public List<OwnedCreature> owned(MapViewer viewer) {
            MinecraftServer server = viewer.server();
            // No server means no stored rows, so the layer shows nothing.
            return server == null ? List.of() : CreatureOwnershipState.get(server).owned(viewer.id());
        }

        @Override
        @Nullable
        public BlockPos locate(MapViewer viewer, OwnedCreature row) {
            MinecraftServer server = viewer.server();
            if (server == null) {
                return null;
            }
            // The lookup uses the row's own dimension, not the one being queried.
            ServerLevel level = server.getLevel(row.dimensionKey());
            Entity entity = level == null ? null : level.getEntity(row.entity());
            // A missing level or entity leaves null, which fails the pattern and yields null.
            if (entity instanceof LivingEntity living && living.isAlive()) {
                return living.blockPosition();
            }
            return null;
        }

        @Override
        public List<UUID> riders(MapViewer viewer, OwnedCreature row) {
            MinecraftServer server = viewer.server();
            if (server == null) {
                return List.of();
            }
            ServerLevel level = server.getLevel(row.dimensionKey());
            Entity entity = level == null ? null : level.getEntity(row.entity());
            if (entity == null) {
                return List.of();
            }
            // Walking from the root vehicle counts every player in the stack, even when the
            // creature itself is a passenger.
            Entity root = entity.getRootVehicle();
            List<UUID> out = new ArrayList<>();
            // The root is not among its own passengers, so a player root is added separately.
            if (root instanceof Player player) {
                out.add(player.getUUID());
            }
            // Indirect passengers include nested riders, not just those directly on the root.
            for (Entity passenger : root.getIndirectPassengers()) {
                if (passenger instanceof Player player) {
                    out.add(player.getUUID());
                }
            }
            return out;
        }
    };
}
