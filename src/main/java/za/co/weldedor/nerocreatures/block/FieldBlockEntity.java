package za.co.weldedor.nerocreatures.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.sound.CreatureSound;

/**
 * Shared ticking core for the {@linkplain HabitatFields habitat field} blocks: the lure and the
 * ward. A core burns fuel items from its inventory, {@linkplain #ticksPerItem()} ticks per item, and
 * while burning keeps its field registered in {@link HabitatFields}.
 */
public abstract class FieldBlockEntity extends InventoryHabitatBlockEntity {
    /** How often the core consumes fuel and refreshes its field, in ticks. */
    public static final int PULSE_TICKS = 20;

    /**
     * burnLeft and species are saved, but pulse and soundPulse are not, so both counters restart
     * at 0 after a load.
     */
    private int burnLeft;
    private String species = "";
    private int pulse;
    private int soundPulse;

    protected FieldBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** Which kind of field this core asserts. */
    protected abstract FieldRules.Kind kind();

    /** Ticks of field one fuel item buys. */
    protected abstract int ticksPerItem();

    /** The species a held item lures, or {@code null} when the item is not fuel here. */
    @Nullable
    protected abstract String fuelFor(ItemStack stack);

    /** Multiplier passed with the field while burning. */
    protected double multiplier() {
        return 1.0;
    }

    /**
     * The sound a burning core plays every {@link #soundPulses()} pulses, or {@code null} for none.
     */
    @Nullable
    protected CreatureSound burningSound() {
        return null;
    }

    /**
     * Sound cadence in pulses: total period = {@code soundPulses() * PULSE_TICKS} ticks.
     */
    protected int soundPulses() {
        return 1;
    }

    /**
     * Per-pulse hook while burning.
     */
    protected void onBurningPulse(ServerLevel level, BlockPos pos) {}

    public boolean burning() {
        return burnLeft > 0;
    }

    public String species() {
        return species;
    }

    @Override
    void serverTick(ServerLevel level, BlockPos pos, BlockState state) {
        // The body runs once every PULSE_TICKS (20) calls.
        if (++pulse < PULSE_TICKS) {
            return;
        }
        pulse = 0;
        int perItem = ticksPerItem();
        // A non-positive ticksPerItem turns burning off completely.
        if (perItem <= 0) {
            burnLeft = 0;
        } else {
            // Burn drops by 20 each pulse, and a refuel happens in the same pulse it reaches zero,
            // so the field never lapses while fuel remains. For example, an item worth 100 ticks
            // lasts 5 pulses.
            burnLeft = FieldRules.burnAfterPulse(burnLeft, PULSE_TICKS);
            if (burnLeft <= 0) {
                refuel(perItem);
            }
        }
        if (burnLeft > 0) {
            HabitatFields.refresh(level, pos, kind(), species, multiplier());
            onBurningPulse(level, pos);
            CreatureSound sound = burningSound();
            // The sound plays on the first burning pulse and then every soundPulses() pulses.
            // Math.max guards against zero. For example, 3 plays on pulses 0, 3 and 6, which is
            // every 60 ticks.
            if (sound != null && soundPulse++ % Math.max(1, soundPulses()) == 0) {
                sound.play(level, pos, SoundSource.BLOCKS);
            }
        } else {
            // Resetting the counter makes the next burn play its sound on its first pulse.
            soundPulse = 0;
            HabitatFields.clear(level, pos);
        }
        setLit(level, pos, state, burnLeft > 0);
        setChanged();
    }

    private void refuel(int perItem) {
        // The species is read from the peeked stack before anything is consumed.
        ItemStack fuel = peek(stack -> fuelFor(stack) != null);
        if (fuel.isEmpty()) return;
        String lured = fuelFor(fuel);
        if (!consumeOne(stack -> fuelFor(stack) != null).isEmpty()) {
            // Species and burn are set only when an item was actually consumed.
            species = lured == null ? "" : lured;
            burnLeft = perItem;
        }
    }

    /** Drive the {@code lit} blockstate so the core reads visibly on/off. */
    private static void setLit(ServerLevel level, BlockPos pos, BlockState state, boolean lit) {
        if (state.hasProperty(BlockStateProperties.LIT)
                && state.getValue(BlockStateProperties.LIT) != lit) {
            // This write runs only when the lit value differs and uses UPDATE_CLIENTS, so
            // neighbours get no block update.
            level.setBlock(pos, state.setValue(BlockStateProperties.LIT, lit), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    protected void onBlockRemoved(ServerLevel level, BlockPos pos) {
        // Clear the field right away rather than waiting for its lease to lapse.
        HabitatFields.clear(level, pos);
        super.onBlockRemoved(level, pos);
    }

    @Override
    protected void saveExtra(ValueOutput output) {
        output.putInt("Burn", burnLeft);
        output.putString("Species", species);
    }

    @Override
    protected void loadExtra(ValueInput input) {
        // A negative saved burn loads as 0.
        burnLeft = Math.max(0, input.getIntOr("Burn", 0));
        species = input.getStringOr("Species", "");
    }
}
