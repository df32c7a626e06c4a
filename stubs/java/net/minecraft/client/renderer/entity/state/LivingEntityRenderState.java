/* Stand-in for net.minecraft.client.renderer.entity.state.LivingEntityRenderState: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
    /** Body yaw in degrees. */
    public float bodyRot;
    /** Head yaw relative to the body, and head pitch, in degrees. */
    public float yRot;
    public float xRot;
    public float walkAnimationPos;
    public float walkAnimationSpeed;
}
