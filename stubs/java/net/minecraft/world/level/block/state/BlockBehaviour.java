/* Stand-in for net.minecraft.world.level.block.state.BlockBehaviour: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
    public static class Properties { }
}
