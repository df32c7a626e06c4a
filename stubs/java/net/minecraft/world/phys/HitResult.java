/* Stand-in for net.minecraft.world.phys.HitResult: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.phys;

/** Where a ray stopped, and what stopped it. */
public abstract class HitResult {
    /**
     * The real Type also has ENTITY.
     */
    public static enum Type { MISS, BLOCK }

    protected final Vec3 location;

    protected HitResult(Vec3 location) {
        this.location = location;
    }

    public abstract Type getType();

    public Vec3 getLocation() {
        return location;
    }
}
