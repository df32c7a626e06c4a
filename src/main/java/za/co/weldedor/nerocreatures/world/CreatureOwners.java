package za.co.weldedor.nerocreatures.world;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/**
 * Resolves the human authority behind a creature action: the mob's owner reference or, failing that, the player
 * holding it on a leash. Uncontrolled mobs return {@code null}.
 */
public final class CreatureOwners {

    private CreatureOwners() {
    }

    /** The owner UUID recorded on the entity's ownership reference, if any. */
    @Nullable
    public static UUID ownerUuid(@Nullable Entity entity) {
        if (entity instanceof OwnableEntity ownable) {
            EntityReference<LivingEntity> ref = ownable.getOwnerReference();
            // The reference may hold an owner who is not loaded; only the recorded UUID is used.
            return ref == null ? null : ref.getUUID();
        }
        return null;
    }

    /** The player who controls the mob (owner, else leash holder) - the human whose rights actions run under. */
    @Nullable
    public static UUID controllerUuid(Mob actor) {
        // A recorded owner takes precedence over whoever holds the leash.
        UUID owner = ownerUuid(actor);
        if (owner != null) {
            return owner;
        }
        Entity holder = actor.getLeashHolder();
        // A leash tied to a non-player entity, such as a fence knot, leaves the mob uncontrolled.
        return holder instanceof Player player ? player.getUUID() : null;
    }

    /** The controlling player only if they are online and in this level. */
    @Nullable
    public static ServerPlayer onlineController(ServerLevel level, Mob actor) {
        UUID id = controllerUuid(actor);
        if (id == null) {
            return null;
        }
        MinecraftServer server = level.getServer();
        ServerPlayer player = server == null ? null : server.getPlayerList().getPlayer(id);
        // The identity comparison requires the player to be in this exact level instance.
        return player != null && player.level() == level ? player : null;
    }
}
