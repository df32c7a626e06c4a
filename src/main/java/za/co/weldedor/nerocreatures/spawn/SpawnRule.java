/*
 * Describes one entry of the natural spawn table as an immutable record. The creature type is held
 * as a Supplier, so the entity type is only looked up when the rule is used. A candidate spot is
 * sought as its Placement says and must then pass the rule's PositionGate.
 */
package za.co.weldedor.nerocreatures.spawn;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.biome.Biome;

/**
 * One row of the natural spawn table: the creature, the habitat biome tag it spawns in, its
 * weight against the other rows there, the largest group, where the spot is sought and the gate
 * the spot must pass.
 */
public record SpawnRule(Supplier<EntityType<? extends Mob>> type, TagKey<Biome> habitat, int weight,
                        int maxGroup, Placement placement, PositionGate gate) {

    /** Where the spot is sought: on top of the column, or on a deep cave floor under it. */
    public enum Placement { SURFACE, CAVE }

    /** A live check of one candidate spot; it may roll the random for a chance. */
    @FunctionalInterface
    public interface PositionGate {
        /** Passes every spot. */
        PositionGate ANY = (level, pos, random) -> true;

        /**
         * Returns whether the spot at pos may be used. A gate that draws from random can answer
         * differently for the same spot on later calls.
         */
        boolean test(ServerLevel level, BlockPos pos, RandomSource random);
    }
}
