/* Stand-in for net.minecraft.world.phys.shapes.VoxelShape: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.phys.shapes;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.phys.AABB;

/** A block-local shape: one box within the unit cell, or nothing. */
public class VoxelShape {
    @Nullable
    private final AABB box;

    VoxelShape(@Nullable AABB box) {
        this.box = box;
    }

    public boolean isEmpty() {
        return box == null;
    }

    /** The box in block-local coordinates; throws for an empty shape. */
    public AABB bounds() {
        if (box == null) throw new UnsupportedOperationException("An empty shape has no box");
        return box;
    }
}
