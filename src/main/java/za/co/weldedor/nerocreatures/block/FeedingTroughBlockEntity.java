package za.co.weldedor.nerocreatures.block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import za.co.weldedor.nerocreatures.entity.tame.LivestockCreature;
import za.co.weldedor.nerocreatures.gallery.GalleryDisplays;

/**
 * The feeding trough: holds feed items and, on each {@linkplain TroughRules#pulseDue pulse}, feeds
 * a pair of nearby livestock animals their species' feed so they go into love.
 */
public class FeedingTroughBlockEntity extends InventoryHabitatBlockEntity {
    public static final Identifier ID = FeedingTroughBlock.ID;

    /** Ticks between feeding pulses; injected via {@link #configure}. */
    private static IntSupplier intervalTicks = () -> TroughRules.DEFAULT_INTERVAL_TICKS;

    /** Crowd cap for nearby livestock; injected via {@link #configure}. */
    private static IntSupplier maxLivestock = () -> TroughRules.DEFAULT_MAX_LIVESTOCK;

    public FeedingTroughBlockEntity(BlockPos pos, BlockState state) {
        super(type(), pos, state);
    }

    public static BlockEntityType<FeedingTroughBlockEntity> type() {
        return lookup(ID);
    }

    /** Inject the pulse interval (ticks) and crowd cap; {@code null} keeps the current value. */
    public static void configure(IntSupplier interval, IntSupplier crowdCap) {
        // Passing null for one argument leaves that setting as it was.
        if (interval != null) intervalTicks = interval;
        if (crowdCap != null) maxLivestock = crowdCap;
    }

    @Override
    protected String titleKey() {
        return "container.nerocreatures.feeding_trough";
    }

    @Override
    void serverTick(ServerLevel level, BlockPos pos, BlockState state) {
        if (!TroughRules.pulseDue(level.getGameTime(), intervalTicks.getAsInt(), pos.asLong())) return;
        // This cheap stock check runs before the entity scan.
        if (stock.isEmpty()) return;
        // The search box reaches 6 blocks horizontally and 2 vertically from the trough cell, so
        // it covers 13×5×13 blocks.
        AABB box = new AABB(pos).inflate(TroughRules.RADIUS, TroughRules.VERTICAL, TroughRules.RADIUS);
        // Gallery displays don't eat.
        List<LivestockCreature> near = level.getEntitiesOfClass(LivestockCreature.class, box,
                e -> e.isAlive() && !GalleryDisplays.isDisplay(e));
        // Needs at least two animals, and none when too crowded.
        if (near.size() < 2 || TroughRules.crowded(near.size(), maxLivestock.getAsInt())) return;
        // Keep one sample animal per species for the feed check.
        List<TroughRules.Candidate<LivestockCreature>> candidates = new ArrayList<>(near.size());
        Map<String, LivestockCreature> sample = new HashMap<>();
        for (LivestockCreature animal : near) {
            String species = EntityType.getKey(animal.getType()).toString();
            // The first animal seen of each species becomes its sample. The feed check uses that
            // animal's food test for the whole species.
            sample.putIfAbsent(species, animal);
            // The last flag marks an adult ready to breed: age exactly 0 and able to fall in love.
            candidates.add(new TroughRules.Candidate<>(animal, species, animal.isBaby(), animal.isHusbanded(),
                    animal.getAge() == 0 && animal.canFallInLove()));
        }
        // Only pair species with at least two units of their own feed in stock.
        List<LivestockCreature> pair = TroughRules.pickPair(candidates,
                species -> count(sample.get(species)::isSpeciesFood) >= 2);
        // pickPair can return fewer than two animals, and then nothing is fed.
        if (pair.size() != 2) return;
        for (LivestockCreature animal : pair) {
            // Consume the species' own feed so the animal actually goes into love and breeds.
            if (consumeOne(animal::isSpeciesFood).isEmpty()) return;
            // Passing null means no player is credited with the breeding.
            animal.setInLove(null);
        }
        // This marks the entity dirty so the reduced stock is saved.
        setChanged();
    }
}
