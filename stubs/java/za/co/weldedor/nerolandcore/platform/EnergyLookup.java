/* Replacement for nerolandcore's EnergyLookup (the maker's library can't be had): finds energy stores in the world. */
package za.co.weldedor.nerolandcore.platform;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;

import za.co.weldedor.nerolandcore.energy.NeroEnergyStorage;

public final class EnergyLookup {
    public static final EnergyLookup INSTANCE = new EnergyLookup();

    private EnergyLookup() {
    }

    /** The energy store of the block entity at {@code pos}, reached from {@code side}; null when there is none. */
    public @Nullable NeroEnergyStorage find(ServerLevel level, BlockPos pos, Direction side) {
        return level.getBlockEntity(pos) instanceof NeroEnergyStorage storage ? storage : null;
    }
}
