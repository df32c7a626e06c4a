/* Stand-in for net.minecraft.client.particle.Particle: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;

/** A client-side particle: it moves by its velocity each tick (no collision) and dies at its lifetime. */
public abstract class Particle {
    protected final ClientLevel level;
    protected final RandomSource random;
    protected double x, y, z;
    protected double xd, yd, zd;
    protected int age;
    protected int lifetime;
    /** Pull per tick, as a share of 0.04 blocks/tick². */
    protected float gravity;
    /** Velocity kept per tick. */
    protected float friction = 0.98F;
    protected boolean hasPhysics = true;
    private boolean removed;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        this.random = level.getRandom();
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void tick() {
        if (age++ >= lifetime) {
            remove();
            return;
        }
        yd -= 0.04D * gravity;
        // The particle moves straight by its velocity and hasPhysics is never read, while the
        // game's particles collide with blocks when it is set.
        x += xd;
        y += yd;
        z += zd;
        xd *= friction;
        yd *= friction;
        zd *= friction;
    }

    public boolean isAlive() {
        return !removed;
    }

    public void remove() {
        removed = true;
    }

    /** Packed light where the particle is. */
    protected int getLightCoords(float partialTick) {
        return LevelRenderer.getLightColor(level, BlockPos.containing(x, y, z));
    }
}
