package za.co.weldedor.nerocreatures.breeding;

import net.minecraft.server.level.ServerLevel;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.entity.tame.TameableCreature;
import za.co.weldedor.nerocreatures.trait.TraitSet;

/**
 * Binding point for the platform-specific egg layer; the loader glue binds it and breeding
 * code looks it up here.
 */
public final class BreedingHooks {

    private BreedingHooks() {}

    /** Lays an egg for a bred pair, carrying the inherited traits. */
    @FunctionalInterface
    public interface EggLayer {
        /** Returns false when the egg could not be laid. */
        boolean layEgg(ServerLevel level, TameableCreature mother, TameableCreature father, TraitSet traits);
    }

    /**
     * Volatile so a layer bound from loader setup is seen by the server thread. Null means no
     * layer is bound.
     */
    private static volatile @Nullable EggLayer eggLayer;

    public static void bindEggLayer(@Nullable EggLayer layer) {
        eggLayer = layer;
    }

    /**
     * May return null, before binding or after unbinding, so callers must handle that.
     */
    public static @Nullable EggLayer eggLayer() {
        return eggLayer;
    }
}
