/* Stand-in for net.minecraft.core.particles.ParticleOptions: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.core.particles;

/** What a particle is. */
public interface ParticleOptions {
    ParticleType<?> getType();
}
