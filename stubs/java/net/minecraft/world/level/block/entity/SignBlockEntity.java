/* Stand-in for net.minecraft.world.level.block.entity.SignBlockEntity: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.block.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;

/** The text of a standing or wall sign, per side. */
public class SignBlockEntity extends BlockEntity {
    private final Map<SignTextSlot, SignText> texts = new EnumMap<>(SignTextSlot.class);

    public SignBlockEntity(BlockPos pos, BlockState state) {
        super(BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(Identifier.withDefaultNamespace("sign")), pos, state);
    }

    public void setText(SignText text, SignTextSlot slot) {
        texts.put(slot, text);
        setChanged();
    }

    public SignText getText(SignTextSlot slot) {
        // Gives null for a side that was never set. Minecraft's sign starts with blank text on
        // each side.
        return texts.get(slot);
    }

    /** Waxing only stops players editing the text, which the host never does; not kept. */
    public void setWaxed(boolean waxed) {
    }
}
