/*
 * Configures the lure kind of field block entity: which items count as bait, how many ticks each
 * bait item lasts, its weight multiplier, its screen title and its pulse sound. Bait duration and
 * multiplier come from static suppliers shared by every beacon, and configure can swap them. An
 * item is bait when some species' food tag contains it, and fuelFor reports that species' key.
 */
package za.co.weldedor.nerocreatures.block;

import java.util.Map;
import java.util.function.DoubleSupplier;
import java.util.function.IntSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import za.co.weldedor.nerocreatures.breeding.SpeciesProfile;
import za.co.weldedor.nerocreatures.breeding.SpeciesProfiles;
import za.co.weldedor.nerocreatures.registry.ModSounds;
import za.co.weldedor.nerocreatures.sound.CreatureSound;

public class LureBeaconBlockEntity extends FieldBlockEntity {

    public static final Identifier ID = LureBeaconBlock.ID;
    /** Ticks of burning per bait item. */
    public static final int DEFAULT_BAIT_TICKS = 6000;
    public static final double DEFAULT_MULTIPLIER = 4.0;

    /**
     * Static, so a single configure call changes the values for every beacon at once.
     */
    private static IntSupplier baitTicks = () -> DEFAULT_BAIT_TICKS;
    private static DoubleSupplier weightMultiplier = () -> DEFAULT_MULTIPLIER;

    public LureBeaconBlockEntity(BlockPos pos, BlockState state) {
        super(type(), pos, state);
    }

    public static BlockEntityType<LureBeaconBlockEntity> type() {
        return lookup(ID);
    }

    /** Config wiring; null suppliers keep the current values. */
    public static void configure(IntSupplier bait, DoubleSupplier multiplier) {
        if (bait != null) baitTicks = bait;
        if (multiplier != null) weightMultiplier = multiplier;
    }

    @Override protected String titleKey() { return "container.nerocreatures.lure_beacon"; }
    @Override protected FieldRules.Kind kind() { return FieldRules.Kind.LURE; }
    /**
     * The supplier is read on each call rather than cached, so a changed config takes effect for
     * beacons that already exist.
     */
    @Override protected int ticksPerItem() { return baitTicks.getAsInt(); }
    /**
     * The configured value passes through FieldRules.clampMultiplier on every read.
     */
    @Override protected double multiplier() { return FieldRules.clampMultiplier(weightMultiplier.getAsDouble()); }
    @Override protected CreatureSound burningSound() { return ModSounds.LURE_BEACON_PULSE; }
    @Override protected int soundPulses() { return 4; }

    @Override
    protected String fuelFor(ItemStack stack) {
        return baitSpecies(stack);
    }

    /**
     * The first species whose food tag contains the stack, or {@code null}
     * if the stack is empty or matches none.
     */
    public static String baitSpecies(ItemStack stack) {
        // Null and empty stacks are never bait. Species are tried in the map's iteration order, so
        // an item in several food tags resolves to whichever species comes first. Food tag ids
        // that fail to parse are skipped.
        if (stack == null || stack.isEmpty()) return null;
        for (Map.Entry<String, SpeciesProfile> row : SpeciesProfiles.get().species().entrySet()) {
            Identifier tag = Identifier.tryParse(row.getValue().foodTagId(row.getKey()));
            if (tag != null && stack.is(TagKey.create(Registries.ITEM, tag))) {
                return row.getKey();
            }
        }
        return null;
    }
}
