/* Stand-in for net.minecraft.client.particle.ParticleProvider: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.particle;

public interface ParticleProvider<T extends net.minecraft.core.particles.ParticleOptions> { }
