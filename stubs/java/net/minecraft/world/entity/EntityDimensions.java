/* Stand-in for net.minecraft.world.entity.EntityDimensions: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** An entity's width and height; the eye sits at 85% of the height. */
public record EntityDimensions(float width, float height, float eyeHeight) {
    public static EntityDimensions scalable(float width, float height) {
        return new EntityDimensions(width, height, height * 0.85F);
    }

    public EntityDimensions scale(float widthFactor, float heightFactor) {
        // Always scales here; the game leaves fixed dimensions unchanged.
        return new EntityDimensions(width * widthFactor, height * heightFactor, eyeHeight * heightFactor);
    }

    /** The box standing at {@code at}, centred on it horizontally. */
    public AABB makeBoundingBox(Vec3 at) {
        double half = width / 2.0;
        return new AABB(at.x - half, at.y, at.z - half, at.x + half, at.y + height, at.z + half);
    }
}
