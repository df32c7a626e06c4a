/* Stand-in for net.minecraft.world.entity.ai.goal.target.ResetUniversalAngerTargetGoal: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.gamerules.GameRules;

/**
 * Under the universal-anger game rule, a neutral mob hurt by a player forgets its anger (and, if
 * asked, so do the mobs of its class nearby).
 */
public class ResetUniversalAngerTargetGoal<T extends Mob & NeutralMob> extends Goal {
    private final T mob;
    private final boolean alertOthersOfSameType;
    private int lastHurtByPlayerTimestamp;

    public ResetUniversalAngerTargetGoal(T mob, boolean alertOthersOfSameType) {
        this.mob = mob;
        this.alertOthersOfSameType = alertOthersOfSameType;
    }

    @Override
    public boolean canUse() {
        return mob.level() instanceof ServerLevel level && Boolean.TRUE.equals(level.getGameRules().get(GameRules.UNIVERSAL_ANGER))
                && mob.getLastHurtByMob() instanceof Player && mob.getLastHurtByMobTimestamp() > lastHurtByPlayerTimestamp;
    }

    @Override
    public void start() {
        lastHurtByPlayerTimestamp = mob.getLastHurtByMobTimestamp();
        mob.forgetCurrentTargetAndRefuseToAngerAgain();
        if (alertOthersOfSameType) {
            double range = mob.getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.FOLLOW_RANGE);
            for (Mob other : mob.level().getEntitiesOfClass(mob.getClass(), mob.getBoundingBox().inflate(range, 10.0, range), m -> m != mob)) {
                ((NeutralMob) other).forgetCurrentTargetAndRefuseToAngerAgain();
            }
        }
    }
}
