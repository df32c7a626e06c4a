/* Stand-in for net.minecraft.world.entity.NeutralMob: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.server.level.ServerLevel;

/** A mob that stays angry at whoever it targeted for a while, remembered by UUID. */
public interface NeutralMob {
    int getRemainingPersistentAngerTime();

    void setRemainingPersistentAngerTime(int ticks);

    UUID getPersistentAngerTarget();

    void setPersistentAngerTarget(UUID target);

    void startPersistentAngerTimer();

    LivingEntity getTarget();

    void setTarget(LivingEntity target);

    /**
     * Once per server tick: a new target becomes the anger target and starts the timer; the timer runs down
     * while there is no target (or always, unless {@code updateAnger}), and anger ends when it runs out.
     */
    default void updatePersistentAnger(ServerLevel level, boolean updateAnger) {
        LivingEntity target = getTarget();
        if (target != null && !target.getUUID().equals(getPersistentAngerTarget())) {
            setPersistentAngerTarget(target.getUUID());
            startPersistentAngerTimer();
        }
        int left = getRemainingPersistentAngerTime();
        if (left > 0 && (target == null || !updateAnger)) {
            setRemainingPersistentAngerTime(left - 1);
            if (left == 1) stopBeingAngry();
        }
    }

    default boolean isAngry() {
        return getRemainingPersistentAngerTime() > 0;
    }

    default boolean isAngryAt(LivingEntity entity, ServerLevel level) {
        // Unlike the game, there is no canAttack check here, and no anger at every player when
        // universal anger is on.
        return isAngry() && entity.getUUID().equals(getPersistentAngerTarget());
    }

    default void stopBeingAngry() {
        setPersistentAngerTarget(null);
        setRemainingPersistentAngerTime(0);
        setTarget(null);
    }

    /** Calms down and drops the current target. */
    default void forgetCurrentTargetAndRefuseToAngerAgain() {
        stopBeingAngry();
    }
}
