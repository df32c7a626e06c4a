package za.co.weldedor.nerocreatures.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

import za.co.weldedor.nerocreatures.data.EntitySaves;

/**
 * Saves and loads a creature's full entity data for the capture pod.
 */
final class CreatureCapture {

    private CreatureCapture() {}

    /**
     * Produces the full entity data stored in the pod. load applies the same format back.
     */
    static CompoundTag save(Entity entity, ServerLevel level) {
        return EntitySaves.save(entity, level);
    }

    /**
     * Applies stored data onto a freshly created entity before it is placed.
     */
    static void load(Entity entity, CompoundTag data, ServerLevel level) {
        EntitySaves.load(entity, data, level);
    }
}
