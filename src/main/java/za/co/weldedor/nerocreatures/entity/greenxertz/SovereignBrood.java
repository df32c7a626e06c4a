package za.co.weldedor.nerocreatures.entity.greenxertz;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.registry.ModEntities;

/**
 * Creates a Sovereign's summoned brood as ordinary {@link BloomHost}s: dormant pods and capped
 * sporelings. Server-only.
 */
public final class SovereignBrood {
    private SovereignBrood() {}

    /**
     * A dormant pod host with the given health, placed but not yet added to the world. Null if the
     * entity could not be created.
     */
    @Nullable
    public static BloomHost pod(
            ServerLevel level,
            double x,
            double y,
            double z,
            double maxHealth) {
        // Creation may yield null, and that null is passed straight back to the caller.
        BloomHost host = ModEntities.BLOOM_HOST.get().create(level, EntitySpawnReason.MOB_SUMMONED);
        if (host == null) return null;

        host.becomePod();
        AttributeInstance health = host.getAttribute(Attributes.MAX_HEALTH);
        if (health != null) {
            // The base is raised first so setHealth is not clamped to the old maximum.
            health.setBaseValue(maxHealth);
        }
        host.setHealth((float) maxHealth);
        // With no AI the pod stays dormant where it is placed.
        host.setNoAi(true);
        host.snapTo(
                x,
                y,
                z,
                level.getRandom().nextFloat() * 360.0F,
                0.0F);
        // This method never adds the pod to the world; the caller must.
        return host;
    }

    /**
     * A sporeling counted against the per-dimension sporeling cap (24 live sporelings) and added
     * to the world. Null at the cap or if the world refuses it.
     */
    @Nullable
    public static BloomHost sporeling(
            ServerLevel level,
            double x,
            double y,
            double z) {
        BloomHost host = ModEntities.BLOOM_HOST.get().create(level, EntitySpawnReason.MOB_SUMMONED);
        if (host == null) return null;

        // The cap is counted separately for each dimension, keyed by its id string.
        String dimensionId = level.dimension()
                .identifier()
                .toString();
        // The predicate tells the counter which recorded ids still count as live sporelings
        // against the limit of 24.
        boolean counted = BloomHost.SPORELINGS.tryAdd(
                dimensionId,
                host.getId(),
                BloomRules.PER_DIMENSION,
                entityId -> {
                    Entity entity = level.getEntity(entityId);
                    return entity instanceof BloomHost blooming
                            && blooming.isAlive()
                            && blooming.isSporeling();
                });
        // At the cap the new host is dropped before it is configured or added.
        if (!counted) return null;

        host.becomeSporeling();
        host.snapTo(
                x,
                y,
                z,
                level.getRandom().nextFloat() * 360.0F,
                0.0F);
        // If the world refuses the entity, its slot is released so the cap is not held by
        // something that never spawned.
        if (!level.addFreshEntity(host)) {
            BloomHost.SPORELINGS.remove(dimensionId, host.getId());
            return null;
        }
        return host;
    }
}
