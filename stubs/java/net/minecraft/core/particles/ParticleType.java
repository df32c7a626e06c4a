/* Stand-in for net.minecraft.core.particles.ParticleType: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
    /**
     * The flag is ignored here, unlike Minecraft, which keeps it.
     */
    protected ParticleType(boolean overrideLimiter) {
    }
}
