/* Stand-in for net.minecraft.world.entity.WalkAnimationState: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity;

/** How far and how fast a living entity's legs have swung, fed each tick from how far it walked. */
public class WalkAnimationState {
    private float speedOld;
    private float speed;
    private float position;

    /** Eases the speed toward {@code target} by {@code factor} and advances the position by it. */
    public void update(float target, float factor) {
        speedOld = speed;
        speed += (target - speed) * factor;
        position += speed;
    }

    public float speed(float partialTick) {
        return speedOld + (speed - speedOld) * partialTick;
    }

    public float position(float partialTick) {
        return position - speed * (1.0F - partialTick);
    }
}
