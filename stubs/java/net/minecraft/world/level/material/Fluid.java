/* Stand-in for net.minecraft.world.level.material.Fluid: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.material;

/** A fluid; the stand-in keeps only its still (source) state, as nothing flows. */
public class Fluid {
    private final FluidState source = new FluidState(this, true);

    public FluidState defaultFluidState() {
        return source;
    }
}
