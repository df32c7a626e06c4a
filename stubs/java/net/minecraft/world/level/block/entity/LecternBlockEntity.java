/* Stand-in for net.minecraft.world.level.block.entity.LecternBlockEntity: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.Clearable;
import net.minecraft.world.level.block.state.BlockState;

/** A lectern. Nothing in the stand-in host puts a book on one, so clearing it leaves it as it was. */
public class LecternBlockEntity extends BlockEntity implements Clearable {
    public LecternBlockEntity(BlockPos pos, BlockState state) {
        super(BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(Identifier.withDefaultNamespace("lectern")), pos, state);
    }

    @Override
    public void clearContent() {
    }
}
