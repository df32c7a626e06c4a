/* Stand-in for net.minecraft.client.particle.ParticleProvider: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

/** Makes the particle for one particle type; null for none. */
public interface ParticleProvider<T extends net.minecraft.core.particles.ParticleOptions> {
    Particle createParticle(T options, ClientLevel level, double x, double y, double z,
            double xd, double yd, double zd, RandomSource random);
}
