/* Stand-in for net.minecraft.client.particle.SpriteSet: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

/** A particle type's animation frames. */
public interface SpriteSet {
    /** The frame for {@code age} ticks into {@code lifetime}. */
    TextureAtlasSprite get(int age, int lifetime);
}
