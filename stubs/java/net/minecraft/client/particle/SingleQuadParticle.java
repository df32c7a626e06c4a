/* Stand-in for net.minecraft.client.particle.SingleQuadParticle: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

/** A particle drawn as one camera-facing sprite quad. */
public abstract class SingleQuadParticle extends Particle {
    public static enum Layer { TRANSLUCENT }

    protected float quadSize;
    protected float alpha = 1.0F;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, TextureAtlasSprite sprite) {
        // The sprite argument is dropped here, while the game keeps it as the particle's texture.
        super(level, x, y, z);
    }

    /** Picks the sprite for the particle's age out of its lifetime; nothing is drawn, so it is not kept. */
    public void setSpriteFromAge(SpriteSet sprites) {
        if (isAlive()) {
            sprites.get(age, lifetime);
        }
    }

    protected abstract Layer getLayer();
}
