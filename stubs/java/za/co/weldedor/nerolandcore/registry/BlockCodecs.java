/* Replacement for nerolandcore's BlockCodecs (the maker's library can't be had): block codecs. */
package za.co.weldedor.nerolandcore.registry;

import java.util.Map;
import java.util.function.Function;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class BlockCodecs {
    private BlockCodecs() {
    }

    /** A codec for a block made from its properties alone: it writes no fields and reads a block with fresh properties. */
    public static <B extends Block> MapCodec<B> simple(Function<BlockBehaviour.Properties, B> factory) {
        return new MapCodec<>() {
            @Override
            public DataResult<B> decode(Map<String, Object> map) {
                return DataResult.success(factory.apply(BlockBehaviour.Properties.of()));
            }

            @Override
            public DataResult<Map<String, Object>> encode(B input, Map<String, Object> map) {
                return DataResult.success(map);
            }
        };
    }
}
