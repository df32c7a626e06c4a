/* Replacement for nerolandcore's BlockEntityTypeCompat (the maker's library can't be had): makes block entity types. */
package za.co.weldedor.nerolandcore.registry;

import java.util.Set;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BlockEntityTypeCompat {
    private BlockEntityTypeCompat() {
    }

    /** A block entity type made by {@code factory}, valid on {@code blocks}. */
    public static <T extends BlockEntity> BlockEntityType<T> create(BlockEntityType.BlockEntitySupplier<T> factory,
            Block... blocks) {
        return new BlockEntityType<>(factory, Set.of(blocks));
    }
}
