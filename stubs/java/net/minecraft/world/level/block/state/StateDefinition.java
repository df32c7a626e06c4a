/* Stand-in for net.minecraft.world.level.block.state.StateDefinition: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.block.state;

public class StateDefinition<O, S> {
    public static class Builder<O, S> { }
}
