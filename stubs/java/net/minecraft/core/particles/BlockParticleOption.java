/* Stand-in for net.minecraft.core.particles.BlockParticleOption: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.core.particles;

import net.minecraft.world.level.block.state.BlockState;

/** A particle showing a block state, such as block dust. */
public record BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) implements ParticleOptions {
    @Override
    public ParticleType<BlockParticleOption> getType() {
        return type;
    }
}
