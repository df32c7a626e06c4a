/* Stand-in for net.minecraft.world.item.context.BlockPlaceContext: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.item.context;

import java.util.Comparator;
import java.util.stream.Stream;

import net.minecraft.core.Direction;

/** A use of a block item that places its block. */
public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(UseOnContext context) {
        super(context.getPlayer(), context.getHand(), context.getHitResult());
    }

    /** The horizontal direction the player faces (nearest to its yaw). */
    public Direction getHorizontalDirection() {
        // A null player throws here, whereas Minecraft gives NORTH when the context has no player.
        float yaw = getPlayer().getYRot();
        return Stream.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST)
                .min(Comparator.comparingDouble(d -> Math.abs(((yaw - d.toYRot()) % 360 + 540) % 360 - 180)))
                .orElseThrow();
    }
}
