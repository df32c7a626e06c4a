/* Stand-in for net.minecraft.client.particle.SingleQuadParticle: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.particle;

public abstract class SingleQuadParticle extends Particle {
    public static enum Layer { ; }
}
