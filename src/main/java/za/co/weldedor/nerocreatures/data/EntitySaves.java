package za.co.weldedor.nerocreatures.data;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

/**
 * Helpers for snapshotting a tracked entity's NBT and applying it back.
 */
public final class EntitySaves {
    private EntitySaves() {}

    /**
     * Snapshot the entity's persistent NBT.
     */
    public static CompoundTag save(Entity entity, ServerLevel level) {
        // Each call builds a new tag, so one snapshot never shares a tag with another.
        CompoundTag data = new CompoundTag();
        return entity.m_20240_(data);
    }

    /**
     * Apply previously-saved NBT onto the entity.
     */
    public static void load(Entity entity, CompoundTag data, ServerLevel level) {
        entity.m_20258_(data);
    }
}
