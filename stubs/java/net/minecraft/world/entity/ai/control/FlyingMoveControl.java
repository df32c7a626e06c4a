/* Stand-in for net.minecraft.world.entity.ai.control.FlyingMoveControl: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Flies straight at the wanted position, turning at most maxTurn degrees a tick, at the flying
 * speed in the air (movement speed on the ground). The mob has no gravity while it flies, and
 * while idle only if it hovers in place.
 */
public class FlyingMoveControl extends MoveControl {
    private final int maxTurn;
    private final boolean hoversInPlace;

    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
        this.maxTurn = maxTurn;
        this.hoversInPlace = hoversInPlace;
    }

    @Override
    public void tick() {
        boolean moving = operation == Operation.MOVE_TO;
        mob.setNoGravity(moving || hoversInPlace);
        if (moving) {
            // Here the mob is moved directly; the game's control only sets its speed and inputs,
            // and the mob's travel moves it.
            step(maxTurn, mob.getAttributeValue(mob.onGround() ? Attributes.MOVEMENT_SPEED : Attributes.FLYING_SPEED), true);
        }
    }
}
