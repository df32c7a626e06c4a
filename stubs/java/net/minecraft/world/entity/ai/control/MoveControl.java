/* Stand-in for net.minecraft.world.entity.ai.control.MoveControl: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/**
 * Moves its mob toward the wanted position: each tick with a wanted position the mob turns toward
 * it and steps straight at it (no pathfinding), at its movement speed times the speed modifier.
 * The wanted position lasts one tick; navigation sets it again each tick.
 */
public class MoveControl {
    protected final Mob mob;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    protected double speedModifier;
    protected Operation operation = Operation.WAIT;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    public boolean hasWanted() {
        return operation == Operation.MOVE_TO;
    }

    public void setWantedPosition(double x, double y, double z, double speedModifier) {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.speedModifier = speedModifier;
        this.operation = Operation.MOVE_TO;
    }

    public void tick() {
        if (operation == Operation.MOVE_TO) step(90.0F, mob.getAttributeValue(Attributes.MOVEMENT_SPEED), false);
    }

    /**
     * Turns up to maxTurn degrees toward the wanted position and moves up to speed * speedModifier
     * blocks at it: across only when walking (steps up and gravity take care of height), straight
     * when flying.
     */
    void step(float maxTurn, double speed, boolean fly) {
        operation = Operation.WAIT;
        double dx = wantedX - mob.getX();
        double dy = fly ? wantedY - mob.getY() : 0.0;
        double dz = wantedZ - mob.getZ();
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (distance < 1.0E-4) return;
        if (dx * dx + dz * dz > 1.0E-6) {
            float yaw = (float) (Mth.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F;
            mob.setYRot(rotlerp(mob.getYRot(), yaw, maxTurn));
        }
        // The mob is moved by direct steps here; the game's control sets its speed for the mob's
        // own travel and jumps when the target is higher than a step.
        mob.move(MoverType.SELF, new Vec3(dx, dy, dz).scale(Math.min(distance, speed * speedModifier) / distance));
    }

    /** Turns from one angle toward another by at most max degrees, the short way round. */
    protected float rotlerp(float from, float to, float max) {
        return turn(from, to, max);
    }

    static float turn(float from, float to, float max) {
        float diff = ((to - from) % 360.0F + 540.0F) % 360.0F - 180.0F;
        return from + Math.max(-max, Math.min(max, diff));
    }

    /**
     * The game also has STRAFE and JUMPING.
     */
    public static enum Operation { WAIT, MOVE_TO }
}
