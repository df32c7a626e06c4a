/*
 * Looks up each creature kind's per-player ownership limit in the mod's config.
 */
package za.co.weldedor.nerocreatures.data;

import za.co.weldedor.nerocreatures.config.NeroCreaturesConfig;

/**
 * Per-{@link OwnedCreature.Kind} ownership caps, read from {@link NeroCreaturesConfig}.
 */
public final class OwnershipCaps {
    public static final int DEFAULT_MAX_MOUNTS = 2;
    public static final int DEFAULT_MAX_EGGS = 8;

    private OwnershipCaps() {}

    /**
     * Reads the config value on every call, so a changed setting takes effect immediately; a null
     * kind makes the switch throw NullPointerException.
     */
    public static int capFor(OwnedCreature.Kind kind) {
        return switch (kind) {
            case PET -> NeroCreaturesConfig.MAX_PETS_PER_PLAYER.get();
            case DRONE -> NeroCreaturesConfig.MAX_DRONES_PER_PLAYER.get();
            case MOUNT -> NeroCreaturesConfig.MAX_MOUNTS_PER_PLAYER.get();
            case EGG -> NeroCreaturesConfig.MAX_INCUBATING_EGGS_PER_PLAYER.get();
        };
    }
}
