package za.co.weldedor.nerocreatures.data;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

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
        TagValueOutput data = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
        entity.saveWithoutId(data);
        return data.buildResult();
    }

    /**
     * Apply previously-saved NBT onto the entity.
     */
    public static void load(Entity entity, CompoundTag data, ServerLevel level) {
        entity.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), data));
    }
}
