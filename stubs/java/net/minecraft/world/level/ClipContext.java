/* Stand-in for net.minecraft.world.level.ClipContext: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** A ray from one point to another; the stand-in stops it at blocks with a collision shape and ignores fluids. */
public class ClipContext {
    public static enum Block { COLLIDER }
    public static enum Fluid { NONE }

    private final Vec3 from;
    private final Vec3 to;

    /**
     * Block, fluid and entity are dropped; Minecraft uses them to choose shapes and fluid hits.
     */
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
        this.from = from;
        this.to = to;
    }

    public Vec3 getFrom() {
        return from;
    }

    public Vec3 getTo() {
        return to;
    }
}
