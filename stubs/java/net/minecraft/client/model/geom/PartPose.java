/* Stand-in for net.minecraft.client.model.geom.PartPose: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.model.geom;

/** A part's offset (pixels) and rotation (radians) relative to its parent. */
public record PartPose(float x, float y, float z, float xRot, float yRot, float zRot) {
    public static final PartPose ZERO = offset(0, 0, 0);

    public static PartPose offset(float x, float y, float z) {
        return new PartPose(x, y, z, 0, 0, 0);
    }

    public static PartPose offsetAndRotation(float x, float y, float z, float xRot, float yRot, float zRot) {
        return new PartPose(x, y, z, xRot, yRot, zRot);
    }
}
