/* Stand-in for net.minecraft.world.level.pathfinder.Path: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

/** A way to a block: where it leads, and whether it gets there or ends short of it. */
public class Path {
    private final BlockPos target;
    private final boolean reaches;

    public Path(BlockPos target, boolean reaches) {
        this.target = target;
        this.reaches = reaches;
    }

    public BlockPos getTarget() {
        return target;
    }

    public boolean canReach() {
        return reaches;
    }
}
