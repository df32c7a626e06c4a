/* Stand-in for net.minecraft.client.multiplayer.ClientLevel: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityTypeTest;

/** The client's copy of a dimension. */
public class ClientLevel extends Level {
    /** The copies of the server's entities, by id. */
    private final Map<Integer, Entity> copies = new HashMap<>();

    public ClientLevel(ResourceKey<Level> dimension, long seed) {
        super(dimension, true, seed);
    }

    /** Host: the server's clock, as the server tells its clients. */
    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    /**
     * Host: what the server's {@code level} holds, as the server tells its clients. Each entity new there (but
     * {@code self}, the player this client plays) is made here from its type under the same id and UUID; each takes
     * the server's position, rotation and synched values; one gone there leaves here.
     */
    public void follow(ServerLevel level, Entity self) {
        Map<Integer, Entity> kept = new HashMap<>();
        for (Entity entity : level.getEntities(EntityTypeTest.forClass(Entity.class), e -> e != self)) {
            Entity copy = copies.get(entity.getId());
            if (copy == null && (copy = entity.getType().create(this, EntitySpawnReason.LOAD)) != null) {
                copy.setId(entity.getId());
                copy.setUUID(entity.getUUID());
                addFreshEntity(copy);
            }
            if (copy == null) continue;
            copy.snapTo(entity.getX(), entity.getY(), entity.getZ(), entity.getYRot(), entity.getXRot());
            copy.getEntityData().assignValues(entity.getEntityData());
            kept.put(entity.getId(), copy);
        }
        copies.values().stream().filter(copy -> !kept.containsKey(copy.getId())).forEach(this::onEntityRemoved);
        copies.clear();
        copies.putAll(kept);
    }
}
